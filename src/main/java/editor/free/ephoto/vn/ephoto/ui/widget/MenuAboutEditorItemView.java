/*
 * Builds one drawer row from the shared menu_item_view layout with a fixed icon and label, and the
 * constructor runs initView, whose click listener calls showAboutDialog. That method reads the
 * installed package's versionName from the PackageManager and shows it in an alert dialog titled
 * with the app name, so the text always follows the build that is installed.
 */
package editor.free.ephoto.vn.ephoto.ui.widget;

import android.content.Context;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import editor.free.ephoto.vn.ephoto.R;

/**
 * Drawer row "About": a dialog with the app's name and version.
 */
public class MenuAboutEditorItemView extends FrameLayout {

    public MenuAboutEditorItemView(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.menu_item_view, this);
        ((ImageView) findViewById(R.id.menuIcon)).setImageResource(R.drawable.menu_ic_about);
        ((TextView) findViewById(R.id.menuText)).setText(R.string.menu_about);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAboutDialog();
            }
        });
    }

    public final void showAboutDialog() {
        String version;
        try {
            version = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty version still goes into the about_version format, so the dialog shows
            // without a number instead of failing when the package lookup throws.
            version = "";
        }
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.app_name)
                .setMessage(getContext().getString(R.string.about_version, version))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
