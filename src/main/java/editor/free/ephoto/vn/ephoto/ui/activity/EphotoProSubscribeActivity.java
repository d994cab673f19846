/*
 * onCreate wires the subscribe button to this activity's own BillingProcessor, which reports back
 * through the IBillingHandler callbacks. Once billing is initialized, owned purchases are reloaded
 * and the status line and button are refreshed. Purchase results come back through
 * onActivityResult and are offered to the processor first. onDestroy releases the processor.
 */
package editor.free.ephoto.vn.ephoto.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;

import editor.free.ephoto.vn.ephoto.MainApplication;
import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.utils.FacebookAnalyticsUtils;

/**
 * The pro subscription offer. The billing processor runs the subscription; whether the user is
 * premium is always read back from it (MainApplication.isPremium()).
 */
public class EphotoProSubscribeActivity extends FragmentActivity implements BillingProcessor.IBillingHandler {

    private BillingProcessor billingProcessor;
    private TextView statusView;
    private View subscribeButton;

    public static void start(Context context) {
        context.startActivity(new Intent(context, EphotoProSubscribeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ephoto_pro_subscribe);
        statusView = findViewById(R.id.subscribe_status);
        subscribeButton = findViewById(R.id.subscribe_button);
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FacebookAnalyticsUtils.logCategoryPremium(EphotoProSubscribeActivity.this, "subscribe");
                // Uses the same id that isPremium checks, so a completed purchase shows up there.
                billingProcessor.subscribe(EphotoProSubscribeActivity.this, MainApplication.PRO_SUBSCRIPTION_ID);
            }
        });
        // A tap can only arrive after onCreate returns, so billingProcessor is always set before
        // the listener above uses it.
        billingProcessor = new BillingProcessor(this, MainApplication.LICENSE_KEY, this);
        // Shows the state known at start; onBillingInitialized and onBillingError redraw it later.
        showState();
    }

    private void showState() {
        boolean premium = MainApplication.isPremium();
        statusView.setText(premium ? R.string.generate_subscribed : R.string.generate_subscribe_text);
        // Disabled for a premium user, so the subscription cannot be started a second time.
        subscribeButton.setEnabled(!premium);
    }

    @Override
    public void onBillingInitialized() {
        // Owned purchases are reloaded from the store before the state is drawn again.
        billingProcessor.loadOwnedPurchasesFromGoogle();
        showState();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // An error only produces a short toast; the state is still redrawn.
        Toast.makeText(this, R.string.generate_subscribe_failed, Toast.LENGTH_SHORT).show();
        showState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The processor returns true for a result it consumes itself; any other result goes
        // through the normal handling.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Released before super, so the billing connection is closed while the activity is still
        // being destroyed.
        billingProcessor.release();
        super.onDestroy();
    }
}
