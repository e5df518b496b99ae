/*
 * Carries the text, flags and listeners for a DefaultDialog as a Parcelable, so the settings can
 * travel through a Parcel and be rebuilt on the other side. With the no-arg constructor, strings
 * start empty, cancelable starts false and dismissible starts true, and setters then change fields
 * one by one. writeToParcel and the Parcel constructor must list fields in the same order, so
 * adding a field means editing both.
 */
package com.dorridex.me.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorridex.me.widget.DefaultDialog;

public class DialogResBean implements Parcelable{
    private String title = "";
    private String message = "";
    private String confirmText = "";
    private String cancelText = "";
    private boolean cancelable = false;
    private boolean dismissible = true;
    private DefaultDialog.OnConfirmListener confirmListener;
    private DefaultDialog.OnCancelListener cancelListener;

    /**
     * Reads back in write order: four strings, the cancelable byte, both listeners, then the
     * dismissible byte. A title written as null comes back as null, not as an empty string.
     */
    protected DialogResBean(Parcel in) {
        title = in.readString();
        message = in.readString();
        confirmText = in.readString();
        cancelText = in.readString();
        cancelable = in.readByte() != 0;
        // Both listener types are passed to writeParcelable, so they must be Parcelable; their
        // class loader lets the Parcel find each listener's CREATOR.
        confirmListener = in.readParcelable(DefaultDialog.OnConfirmListener.class.getClassLoader());
        cancelListener = in.readParcelable(DefaultDialog.OnCancelListener.class.getClassLoader());
        // The writer emits only 0 or 1, so this test and the != 0 test above give the same result.
        dismissible = in.readByte() == 1;
    }

    public DialogResBean(){}

    /**
     * Android unparcels through this public static field named CREATOR, which hands off to the
     * Parcel constructor.
     */
    public static final Creator<DialogResBean> CREATOR = new Creator<DialogResBean>() {
        @Override
        public DialogResBean createFromParcel(Parcel in) {
            return new DialogResBean(in);
        }

        @Override
        public DialogResBean[] newArray(int size) {
            return new DialogResBean[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public DefaultDialog.OnConfirmListener getConfirmListener() {
        return confirmListener;
    }

    public void setConfirmListener(DefaultDialog.OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public DefaultDialog.OnCancelListener getCancelListener() {
        return cancelListener;
    }

    public void setCancelListener(DefaultDialog.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public boolean isDismissible() {
        return dismissible;
    }

    public void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(confirmText);
        dest.writeString(cancelText);
        dest.writeByte((byte) (cancelable ? 1 : 0));
        dest.writeParcelable(confirmListener, flags);
        dest.writeParcelable(cancelListener, flags);
        dest.writeByte((byte) (dismissible ? 1 : 0));
    }
}
