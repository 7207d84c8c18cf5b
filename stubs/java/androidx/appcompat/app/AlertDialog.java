package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the support library's AlertDialog: its Builder builds a platform AlertDialog.
 */
public class AlertDialog {

    public static class Builder {

        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        /** Sets the title. */
        public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        /** Sets the message. */
        public Builder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        /** Sets the negative button. */
        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        /** Sets the positive button. */
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        /** Builds and shows the dialog. */
        public android.app.AlertDialog show() {
            return builder.show();
        }
    }
}
