/*
 * Activity whose only work is to show the features screen loaded from the R.xml.features resource
 * as its content view.
 */
package com.belrelia.infinitylivewallpaperfree;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class Features extends Activity {

	Button b1;
	
	@Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.xml.features);
  }

  View.OnClickListener handler = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
  };
}
