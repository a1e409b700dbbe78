// Stand-in for androidx.media's NotificationCompat (library not in this build's served set): only
// the MediaStyle that the run notification uses, applied as the platform's Notification.MediaStyle.
package androidx.media.app;

import android.app.Notification;

import androidx.core.app.NotificationBuilderWithBuilderAccessor;

public class NotificationCompat {
    public static class MediaStyle extends androidx.core.app.NotificationCompat.Style {
        private int[] mActionsToShowInCompact;

        public MediaStyle setShowActionsInCompactView(int... actions) {
            mActionsToShowInCompact = actions;
            return this;
        }

        @Override
        public void apply(NotificationBuilderWithBuilderAccessor builder) {
            Notification.MediaStyle style = new Notification.MediaStyle();
            if (mActionsToShowInCompact != null) style.setShowActionsInCompactView(mActionsToShowInCompact);
            builder.getBuilder().setStyle(style);
        }
    }
}
