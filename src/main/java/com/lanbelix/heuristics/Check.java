/*
 * Shows a splash screen while checking whether a server is reachable, then hands over to one of
 * two screens. onCreate starts a worker thread that animates the progress bar and, in parallel, an
 * AsyncTask that fetches a fixed ping URL. When the fetch ends, onPostExecute picks the connected
 * screen if the reply contains YES, otherwise the offline screen, and finishes this activity. The
 * bar animation and the ping are not tied together, so the screen can change before the bar is
 * full.
 */
package com.lanbelix.heuristics;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelix.pushnotifications.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Check extends Activity {

	private Button btnEnter;
	ProgressBar pb;
	TextView txt;
	private int min = 0;
	private int max = 6;
	int myProgress = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mode);  
	
		pb = (ProgressBar) findViewById(R.id.player_exp_bar);
		pb.setProgressDrawable(getResources().getDrawable(R.drawable.green_progress));
		// The animation thread is started before the ping, so the bar moves while the request is
		// in flight.
		new Thread(myThread).start();
		
		txt = (TextView)findViewById(R.id.connectivitymode);
		
		try 
		{
			DownloadWebPageTask task = new DownloadWebPageTask();
			// The URL goes through the background task; the switch to the next screen happens
			// later, in onPostExecute.
			task.execute(new String[] { "http://heuristics-server.example/heuristics/ping.php" });
		}
		catch (Exception e) 
		{
			Log.d("Here 1",""+e);
		
			// Only an exception while creating or starting the task lands here; it sends the user
			// straight to the offline screen.
			Intent i = new Intent(getApplicationContext(), HeuristicsActivity.class);
			startActivity(i);
			finish();
		}
}
	
	// Advances the progress bar step by step until it reaches 100
	private Runnable myThread = new Runnable() {

	    // Built while the activity object is constructed, so this Handler is bound to the looper
	    // of that thread, and handleMessage runs there.
	    Handler myHandle = new Handler() {

	        public void handleMessage(Message myMessage) {

	            // The counter rises only here, one step per message, so the worker loop below
	            // stops only after the handler has run about 100 times.
	            myProgress++;
	            pb.setProgress(myProgress);
	        }

	    };

	    public void run() {

	        // Each pass sends one message and sleeps 25 ms, so reaching 100 takes roughly 100 × 25
	        // ms ≈ 2.5 seconds.
	        while (myProgress < 100) {

	            try {

	                pb.setProgress(myProgress);

	                myHandle.sendMessage(myHandle.obtainMessage());

	                Thread.sleep(25 );

	            } catch (Throwable t) {

	            }

	        }
	    }

	};
	
	
	// Pings the server and opens the connected or the offline screen depending on the answer
	private class DownloadWebPageTask extends AsyncTask<String, Void, String> 
	{

		@Override
		protected String doInBackground(String... urls) 
		{
			// The reply starts empty, so after a failed request onPostExecute receives "" and
			// picks the offline screen.
			String response = "";
            for (String url : urls) 
            {
                try {
                    DefaultHttpClient client = new DefaultHttpClient();
                    HttpGet httpGet = new HttpGet(url);
                    HttpResponse execute = client.execute(httpGet);
                    InputStream content = execute.getEntity().getContent();

                    BufferedReader buffer = new BufferedReader(
                            new InputStreamReader(content));
                    String s = "";
                    while ((s = buffer.readLine()) != null) 
                    {
                        // Lines are joined without separators, and replies for several URLs are
                        // appended to the same string.
                        response += s;
                    }

                } catch (Exception e) 
                {
                	// Any connection or read failure leads to the offline screen: the reply
                	// holds no YES, so onPostExecute opens it.
                	Log.d("Ping", "" + e);
                }
            }
            return response;
		}

		@Override
		protected void onPreExecute() 
		{
			
		}

		@Override
		protected void onPostExecute(String result) 
		{
			try 
			{
				// This is a substring test: a reply of "YES" or "PINGYES" opens the connected
				// screen, while "NO" or "" opens the offline one.
				if (result.contains("YES")) 
				{
					Intent i = new Intent(getApplicationContext(), HeuristicsActivityCon.class);
					startActivity(i);
					finish();
				} 
				else
				{
					Intent i = new Intent(getApplicationContext(), HeuristicsActivity.class);
					startActivity(i);
					finish();
				}
			} 
			catch (Exception e) 
			{
				// A failure while starting the next screen is shown as a toast, and this activity
				// is not finished.
				Toast.makeText(getApplicationContext(), ""+e, Toast.LENGTH_LONG).show();
			}
		}
	}
}
