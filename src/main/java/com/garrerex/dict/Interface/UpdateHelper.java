/*
 * Opens the app market through Utils.goToMarket to update the app.
 */
package com.garrerex.dict.Interface;

import android.content.Context;

class UpdateHelper {

  public UpdateHelper(){
  }

  public static void updateApp(Context context) {
    Utils.goToMarket(context);
  }
}
