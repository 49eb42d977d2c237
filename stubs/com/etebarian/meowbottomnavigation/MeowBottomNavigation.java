// Stand-in for com.etebarian:meowbottomnavigation, which no registry these machines reach serves:
// a plain working bottom bar with the members BottonNavActivity uses (an icon per model; a tap selects it and tells the listeners).
package com.etebarian.meowbottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MeowBottomNavigation extends LinearLayout {

    public interface ClickListener {
        void onClickItem(Model item);
    }

    public interface ShowListener {
        void onShowItem(Model item);
    }

    public interface ReselectListener {
        void onReselectItem(Model item);
    }

    public static class Model {
        private final int id;
        private final int icon;

        public Model(int id, int icon) {
            this.id = id;
            this.icon = icon;
        }

        public int getId() {
            return id;
        }
    }

    private final List<Model> models = new ArrayList<>();
    private ClickListener clickListener;
    private ShowListener showListener;
    private ReselectListener reselectListener;
    private int selectedId = -1;

    public MeowBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void add(final Model model) {
        models.add(model);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(model.icon);
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.getId() == selectedId) {
                    if (reselectListener != null) reselectListener.onReselectItem(model);
                    return;
                }
                show(model.getId(), true);
                if (clickListener != null) clickListener.onClickItem(model);
            }
        });
        addView(icon, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * enableAnimation is ignored in this stub, which only marks the matching icon as selected; the
     * library animates the change when the flag is true.
     */
    public void show(int id, boolean enableAnimation) {
        for (int i = 0; i < models.size(); i++) {
            getChildAt(i).setSelected(models.get(i).getId() == id);
            if (models.get(i).getId() == id) {
                selectedId = id;
                if (showListener != null) showListener.onShowItem(models.get(i));
            }
        }
    }

    public void setOnClickMenuListener(ClickListener listener) {
        clickListener = listener;
    }

    public void setOnShowListener(ShowListener listener) {
        showListener = listener;
    }

    public void setOnReselectListener(ReselectListener listener) {
        reselectListener = listener;
    }
}
