package d.f.a;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for a rating dialog library that no registry here serves. It shows stars: a rating at or above
 * the builder's threshold opens the store page, a lower one a feedback form whose text goes to the listener.
 */
public class i_2 extends Dialog {

    public interface b_2 {
        void a(String feedback);
    }

    public static class a_2 {
        public Context a;
        public String b, c, d_4, e, f, g, h, i;
        public int j, k, l;
        public b_2 t;
        public Drawable v;
        public float x = 1f;

        public a_2(Context context) {
            a = context;
        }
    }

    public final RatingBar stars;
    public final EditText feedback;

    public i_2(Context context, a_2 builder) {
        super(context);
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(builder.v);
        stars = new RatingBar(context);
        stars.setNumStars(5);
        stars.setStepSize(1f);
        feedback = new EditText(context);
        feedback.setHint(builder.i);
        Button submit = button(builder.g, builder.j);
        submit.setOnClickListener(v -> {
            String text = feedback.getText().toString().trim();
            if (text.isEmpty()) {
                feedback.setError(builder.i);
            } else {
                builder.t.a(text);
                dismiss();
            }
        });
        stars.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            if (rating >= builder.x) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.e)));
                dismiss();
            } else {
                setViews(text(new TextView(context), builder.f, builder.l), feedback, submit,
                        button(builder.h, builder.k));
            }
        });
        setViews(icon, text(new TextView(context), builder.b, builder.l), stars, button(builder.c, builder.j),
                button(builder.d_4, builder.k));
    }

    private void setViews(View... views) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        for (View view : views) layout.addView(view);
        setContentView(layout);
    }

    private TextView text(TextView view, String text, int color) {
        view.setText(text);
        view.setTextColor(ContextCompat.getColor(getContext(), color));
        return view;
    }

    private Button button(String text, int color) {
        Button button = (Button) text(new Button(getContext()), text, color);
        button.setOnClickListener(v -> dismiss());
        return button;
    }
}
