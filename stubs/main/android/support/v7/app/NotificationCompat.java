// Stand-in for the Android support library (not on Maven Central): NotificationCompat.Builder, under
// the short method names the app calls, built on the platform Notification.Builder.
package android.support.v7.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationCompat {

    /**
     * Builds a notification through the platform builder.
     */
    public static class Builder {
        private final Notification.Builder builder;

        @SuppressWarnings("deprecation")
        public Builder(Context context) {
            this.builder = new Notification.Builder(context);
        }

        /** Sets the small icon. */
        public Builder a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Sets the ticker text. */
        public Builder c(CharSequence tickerText) {
            builder.setTicker(tickerText);
            return this;
        }

        /** Sets the time shown, in milliseconds since the epoch. */
        public Builder a(long when) {
            builder.setWhen(when);
            return this;
        }

        /** Sets whether the notification is ongoing. */
        public Builder a(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        /** Sets the intent sent when the notification is clicked. */
        public Builder a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** Sets the title. */
        public Builder a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Sets the text. */
        public Builder b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Builds the notification. */
        public Notification a() {
            return builder.build();
        }
    }
}
