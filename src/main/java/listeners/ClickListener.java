package listeners;

import android.view.View;

import app.calleno.platform.SmartLinkTvView;

/**
 * Kind 3: owner is a SmartLinkTvView, and a click sends "continue" on its channel.
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public ClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ((SmartLinkTvView) owner).channel.a("continue", null, null);
    }
}
