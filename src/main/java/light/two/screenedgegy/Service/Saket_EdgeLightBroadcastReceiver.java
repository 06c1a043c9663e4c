/*
 * Reacts to any broadcast it receives by setting the shared enableStatus flag on
 * Saket_LightActivity to true and then passing an intent for Saket_EdgeLightService to
 * Saket_GalaxyNotificationService.startServices.
 */
package light.two.screenedgegy.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import light.two.screenedgegy.Saket_LightActivity;

public class Saket_EdgeLightBroadcastReceiver  extends BroadcastReceiver {


    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.i(Saket_EdgeLightBroadcastReceiver.class.getSimpleName(), "Service Stops! Oooooooooooooppppssssss!!!!");


        Saket_LightActivity.enableStatus =true;

        Saket_GalaxyNotificationService.startServices(new Intent(context, Saket_EdgeLightService.class), context);


    }
}
