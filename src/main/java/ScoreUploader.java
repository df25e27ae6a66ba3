/*
 * Talks to the score server over HTTP. List and detail requests are read on the caller's thread:
 * parseList decodes an "OK" string, a count byte, then id byte and name string pairs into ids and
 * names, which getId, getName and fetchEntries use afterwards. Uploads run on a new thread through
 * run, which steps UploadStatus.state through 1, 2, 3 and back to 0, and sets statusMessage. The
 * reply is then shown as an ad, reported as a failure, or decoded into GameSettings by
 * handleUploadResponse. fetchDetails loads one entry's game settings into GameSettings and saves
 * them.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class ScoreUploader implements Runnable
{
	/**
	 * All query URLs are built from serverUrl when the instance is created.
	 */
	private String listUrl = GameSettings.serverUrl + "?a=b";
	private String listPageUrl = listUrl + "&p=";
	private String scoreUrl = GameSettings.serverUrl + "?a=s&s=";
	private int[] ids = null;
	private String[] names = null;
	private String uploadUrl;
	private byte[] uploadData;
	/**
	 * Each upload replaces this with its own thread.
	 */
	private static Thread uploadThread = null;

	/**
	 * Written by the upload thread, by handleUploadResponse and by markUploadFailed.
	 */
	public static String statusMessage = "Sorry, you have uploaded no score yet.";

	
	public ScoreUploader()
	{
	}

	
	/**
	 * run() reads the URL and body of this request.
	 */
	private ScoreUploader(String url, boolean isList, byte[] data)
	{
		uploadUrl = url;
		uploadData = data;

		// Both fields are set before the thread starts, because run reads them on the new thread.
		uploadThread = new Thread(this);
		uploadThread.setPriority(Thread.NORM_PRIORITY);
		uploadThread.start();
	}

	
	public final String[] fetchList()
	{
		return parseList(listUrl);
	}

	
	public final String[] fetchEntries(int index)
	{
		// Needs ids filled by an earlier fetchList or fetchEntries; each parse replaces ids and
		// names.
		return parseList(listPageUrl + ids[index]);
	}

	
	private String[] parseList(String url)
	{
		byte[] result;
		if ((result = request(url, true, null)) == null)
		{
			return null;
		}

		try
		{
			DataInputStream dataIn = new DataInputStream(new ByteArrayInputStream(result));
			if (GameSettings.readString(dataIn).compareTo("OK") != 0)
			{
				return null;
			}

			// The count and every id are single bytes.
			byte count = dataIn.readByte();
			ids = new int[count];
			names = new String[count];
			for (int i = 0; i < count; i++)
			{
				ids[i] = dataIn.readByte();
				names[i] = GameSettings.readString(dataIn);
			}
		}
		catch (IOException e)
		{
		}
		// If reading fails part-way, the names read so far are returned with later slots null. A
		// failure before the count leaves the previous list in place.
		return names;
	}

	
	public final int getId(int index)
	{
		return ids[index];
	}

	
	public final String getName(int index)
	{
		return names[index];
	}

	
	public static byte[] fetch(String url, boolean isList)
	{
		return request(url, isList, null);
	}

	
	public final void run()
	{
		try
		{
			statusMessage = "Please wait, your score is now being uploaded...";
			UploadStatus.state = 1;

			HttpConnection httpConnection = (HttpConnection)Connector.open(uploadUrl);
			// POST when there is a body, GET otherwise.
			httpConnection.setRequestMethod(uploadData != null ? HttpConnection.POST : HttpConnection.GET);
			httpConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			httpConnection.setRequestProperty("User-Agent", "");
			UploadStatus.state = 2;

			if (uploadData != null)
			{
				OutputStream outputStream = httpConnection.openOutputStream();
				outputStream.write(uploadData);
				outputStream.close();
			}
			UploadStatus.state = 3;

			InputStream inputStream = httpConnection.openInputStream();
			byte[] data = new byte[4096];
			int read = 0;
			int dataOffset = 0;
			do
			{
				// Reads chunks of up to 128 bytes at the running offset until read returns 0 or
				// -1.
				if ((read = inputStream.read(data, dataOffset, 128)) > 0)
				{
					dataOffset += read;
				}
			}
			while (read > 0);

			UploadStatus.state = 0;
			inputStream.close();
			httpConnection.close();

			// An empty reply counts as a failed upload.
			if (dataOffset <= 0)
			{
				markUploadFailed();
				return;
			}

			String responseText = new String(data, 0, dataOffset);
			// A reply containing this host name goes to GameSettings.showAd and is not decoded as
			// a score.
			if (responseText.indexOf("www.inner-active.com") >= 0)
			{
				GameSettings.showAd(responseText);
				return;
			}
			if (responseText.indexOf("Error") >= 0)
			{
				markUploadFailed();
				return;
			}

			handleUploadResponse(data);
		}
		catch (Exception e)
		{
			UploadStatus.state = 0;
			e.printStackTrace();
			markUploadFailed();
		}
	}

	
	// A list request reads the reply on the calling thread and returns it, or null when it fails. An
	// upload starts on a background thread, which handles the response, and returns null.
	public static byte[] request(String url, boolean isList, byte[] data)
	{
		if (isList)
		{
			return readReply(url);
		}
		new ScoreUploader(url, isList, data);
		return null;
	}

	/**
	 * Reads the whole stream through StreamReader.readAll; any IOException gives null.
	 */
	private static byte[] readReply(String url)
	{
		try
		{
			HttpConnection httpConnection = (HttpConnection)Connector.open(url);
			byte[] reply = StreamReader.readAll(httpConnection.openInputStream());
			httpConnection.close();
			return reply;
		}
		catch (IOException e)
		{
			return null;
		}
	}

	
	/**
	 * After decompression the layout is: int 111 as a marker, score id string, unlock byte
	 * (nonzero unlocks 7), message string, detail string. A different marker returns without
	 * changing statusMessage.
	 */
	private static void handleUploadResponse(byte[] response)
	{
		byte[] decompressed = Decompressor.decompress(response);
		DataInputStream dataIn = null;
		try
		{
			dataIn = new DataInputStream(new ByteArrayInputStream(decompressed));
			if (dataIn.readInt() != 111)
			{
				return;
			}

			GameSettings.setScoreId(GameSettings.readString(dataIn));

			if (dataIn.readByte() != 0)
			{
				GameSettings.unlock(7);
			}

			GameSettings.uploadMessage = GameSettings.readString(dataIn);
			GameSettings.uploadDetail = GameSettings.readString(dataIn);

			GameSettings.save();
			statusMessage = GameSettings.uploadMessage;
		}
		catch (IOException e)
		{
			markUploadFailed();
		}
		finally
		{
			try
			{
				if (dataIn != null)
				{
					dataIn.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (NullPointerException e)
			{
				e.printStackTrace();
			}
		}
	}

	
	private static void markUploadFailed()
	{
		// Setting showResult switches ActionOverlay to its result layout, where the failure text
		// is shown.
		GameSettings.showResult = true;
		statusMessage = "Sorry, uploading of your score was not successful. Maybe the server is down, so wait for a while and try it again.";
	}

	
	public final boolean fetchDetails(int index)
	{
		byte[] response;
		if ((response = request(scoreUrl + ids[index], true, null)) == null)
		{
			return false;
		}
		try
		{
			DataInputStream dataIn = new DataInputStream(new ByteArrayInputStream(response));
			if (GameSettings.readString(dataIn).compareTo("OK") != 0)
			{
				return false;
			}

			GameSettings.setGameType(dataIn.readByte());
			GameSettings.setRoundCount(dataIn.readByte());
			GameSettings.setTimeLimit(dataIn.readByte());
			// The byte is stored inverted: 0 becomes 2 and 2 becomes 0.
			GameSettings.setDifficulty(2 - dataIn.readByte());
			GameSettings.setLevel(dataIn.readByte());

			GameSettings.setAssistEnabled(dataIn.readByte() != 0);
			GameSettings.setHintsEnabled(dataIn.readByte() != 0);
			GameSettings.setTimerEnabled(dataIn.readByte() != 0);
			GameSettings.bonusEnabled = dataIn.readByte() != 0;
			GameSettings.setLives(dataIn.readByte());
			GameSettings.setSpeed(dataIn.readByte());

			GameSettings.setMode(dataIn.readByte());
			// The sub-mode byte is always present but only applied when the mode is 1, so the
			// stream stays aligned.
			if (GameSettings.getMode() == 1)
			{
				GameSettings.setSubMode(dataIn.readByte());
			}
			else
			{
				dataIn.readByte();
			}
			GameSettings.setPowerUpsEnabled(dataIn.readByte() != 0);
			GameSettings.extraRoundsEnabled = dataIn.readByte() != 0;
			GameSettings.setTargetScore(dataIn.readByte());

			GameSettings.setOpponentCount(dataIn.readByte());
			GameSettings.rankedMode = dataIn.readByte() != 0;

			GameSettings.save();
			Preferences.write(32);
		}
		catch (IOException e)
		{
			return false;
		}
		return true;
	}
}
