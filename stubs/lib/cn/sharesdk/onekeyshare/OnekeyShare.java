// Stand-in for the ShareSDK share service (cn.sharesdk.onekeyshare.OnekeyShare): hands the text and link to the system ACTION_SEND chooser.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

public class OnekeyShare {
    private String title, titleUrl, text, url;

    public void disableSSOWhenAuthorize() {}
    public void setTitle(String title) { this.title = title; }
    public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
    public void setText(String text) { this.text = text; }
    /**
     * Image and comment setters are ignored; the real OnekeyShare shares them.
     */
    public void setImagePath(String path) {}
    public void setImageData(Bitmap bitmap) {}
    public void setUrl(String url) { this.url = url; }
    public void setComment(String comment) {}

    /**
     * Opens the system chooser instead of ShareSDK's platform grid.
     */
    public void show(Context context) {
        String link = url != null ? url : titleUrl;
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, (text == null ? "" : text + "\n") + (link == null ? "" : link));
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
