/*
 * Reads incoming SMS broadcasts. When the first message part comes from one fixed sender, it pulls
 * the first run of four digits from the body and hands it to a bound OTPListener. The listener
 * lives in a static field shared by every receiver instance, so a receiver the system creates
 * still reaches whatever bound it. Callers pair bindListener with unbindListener.
 */
package co.cyrevex.delivery.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import co.cyrevex.delivery.Interfaces.Common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSListener extends BroadcastReceiver {

    private static Common.OTPListener mListener;

    public SMSListener() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle data  = intent.getExtras();

        Object[] pdus = new Object[0];
        if (data != null) {
            pdus = (Object[]) data.get("pdus");
        }

        if(pdus != null && pdus.length > 0)
        {
            // Only pdus[0] is decoded, so a body split across several parts is matched on its
            // first part alone.
            SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdus[0]);

            if(smsMessage.getOriginatingAddress() != null){
                if(smsMessage.getOriginatingAddress().equals("56789")){
                    String message = smsMessage.getMessageBody();

                    Pattern pattern = Pattern.compile("(\\d{4})"); // 4 is number of digits of generated OTP
                    Matcher matcher = pattern.matcher(message);
                    // If no four-digit run is found, otp stays empty and the listener is still
                    // called with the empty string; a body "code 12345" yields "1234".
                    String otp = "";
                    if (matcher.find())
                        otp = matcher.group(0);

                    if(mListener != null) {
                        mListener.onOTPReceived(otp);
                    }

                }
            }

        }
    }

    public static void bindListener(Common.OTPListener listener) {
        mListener = listener;
    }

    public static void unbindListener() {
        mListener = null;
    }
}
