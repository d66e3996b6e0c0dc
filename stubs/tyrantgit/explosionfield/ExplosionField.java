// Stand-in for the ExplosionField library: an exploded view shrinks, fades and is hidden.
package tyrantgit.explosionfield;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ExplosionField extends View {
    private ExplosionField(Context context) { super(context); }

    public static ExplosionField attach2Window(Activity activity) {
        ExplosionField field = new ExplosionField(activity);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(field, MATCH_PARENT, MATCH_PARENT);
        return field;
    }

    public void explode(View v) {
        // No particles are drawn here, unlike the library's pixel explosion.
        v.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(150)
                .withEndAction(() -> v.setVisibility(View.INVISIBLE));
    }
}
