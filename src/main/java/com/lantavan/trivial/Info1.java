/*
 * Shows an information page in a WebView. onCreate starts a background thread running
 * InfoLoadRunnable only when a network connection is available, and otherwise shows a toast. The
 * back key steps through the WebView history until the start address is reached, and the location
 * button opens a map address with ACTION_VIEW. Dialog 12 is a progress view whose key presses go
 * to InfoKeyListener. finish interrupts the thread and drops the view references.
 */
package com.lantavan.trivial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public class Info1 extends Activity {
	WebView webView;
	private View progressView;
	public Thread loadThread;
	private ProgressBar progressBar;
	private LayoutInflater inflater;
	private TextView progressText;
	volatile Dialog progressDialog;

	private Button mapButton;
	private Typeface font;
	private ConnectionChecker connection;
	private Context appContext;
	private SharedPreferences preferences;
	private static GamePreferences settings;
	
	private Runnable loader = new InfoLoadRunnable(this);
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info1);    
        appContext = getApplicationContext();
        
        connection = new ConnectionChecker(getApplicationContext());
        
        preferences = this.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        settings = new GamePreferences(appContext);
               		
        AppUtils.setSpanishLocale(appContext);
        
        font = Typeface.createFromAsset(getAssets(),"fonts/DIOGENES.ttf");
        
        webView = (WebView)findViewById(R.id.wvInf);
        mapButton = (Button)findViewById(R.id.btUbicacionInf);
        mapButton.setTypeface(font);
        // JavaScript is enabled, and a plain WebViewClient keeps followed links inside this
        // WebView instead of handing them to a browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
       
        if (connection.isConnected()) {
        	this.loadThread = new Thread(this.loader);
        	this.loadThread.start();
        }
        else  Toast.makeText(appContext, getResources().getString(R.string.MSG_ERROR_CONEXION), Toast.LENGTH_LONG).show();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back moves one page back in the WebView unless the current page is the start address
            // or nothing has loaded yet. Returning false skips the default back handling, so the
            // activity stays open.
            if (webView.getUrl() != null && !webView.getUrl().equals("http://www.trivia-site.example/trivial_info/")) {
            	webView.goBack();
            	return false;}
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onClick(View view) {
    	// Only the location button does anything here; the map address opens in whatever app
    	// handles ACTION_VIEW for it.
    	if (view.getId() == R.id.btUbicacionInf){
    		startActivity(new Intent(Intent.ACTION_VIEW, 
            Uri.parse("http://mapsengine.google.com/map/embed?mid=YOUR_MAP_ID")));
    	}
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch(id) {
        case 12:
        	inflater = LayoutInflater.from(this);
        	progressView = inflater.inflate(R.layout.dialogo_progreso, null);
        	progressDialog = new Dialog(this, R.style.Theme_CustomDialog); 
        	progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        	progressDialog.setContentView(progressView);
            progressText = (TextView)progressView.findViewById(R.id.txtMensajeProg);
            progressBar = (ProgressBar)progressView.findViewById(R.id.pbProg);
            progressText.setTypeface(font);
            // Key presses while the progress dialog is up go to InfoKeyListener.
            progressDialog.setOnKeyListener(new InfoKeyListener(this));
            dialog = progressDialog;
            break;
        default:
            dialog = null;
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.info1, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
    	boolean resultado = false;
        switch (item.getItemId()) {
	        // The exit item finishes the activity and reports the item as handled; any other item
	        // goes to the default handling.
	        case R.id.opSalir:
	            resultado = true;
	            this.finish();
	        break;
        	default:
            	resultado = super.onOptionsItemSelected(item);
	        break;
        }
        return resultado;
    }

    @Override
    public void onBackPressed() {
    	// Reached only when onKeyDown passes back through to super, that is on the start page or
    	// before anything has loaded.
    	System.gc();
    	this.finish();
      }
	
	@Override
    public void finish() {
		// RESULT_OK is always returned. The loader thread is then interrupted and the view
		// references are dropped before the normal finish.
		this.setResult(RESULT_OK,  new Intent());
		
		try{
			if (this.loadThread != null) {
				this.loadThread.interrupt();
				this.loadThread = null;
			}
			this.webView = null;
			this.progressDialog = null;
			this.mapButton = null;
		} catch (Exception e){
			e.printStackTrace();
		}
		System.gc();
    	super.finish();
    }
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Views under the root layout are passed to recycleViews after the activity is destroyed.
		AppUtils.recycleViews(findViewById(R.id.rlInf));
		System.gc();
	}
    
}
