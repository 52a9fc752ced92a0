/*
 * Grid adapter that shows one button per Model, labelled with its level, and disables those past
 * user_level. Gameeps supplies the list with levels 1 to maxlevel in order, and user_level comes
 * from the server's userlevel value. The button text is sent to Game_videoplay as the "level"
 * extra.
 */
package com.example.academics;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.ArrayList;

public class CustomGridAdapter extends BaseAdapter {

    ArrayList<Model> details;
    Context context;
    LayoutInflater layoutInflater;
    Helper helper;
    /**
     * Positions up to and including user_level stay enabled.
     */
    int user_level;

    public CustomGridAdapter(ArrayList<Model> details, Context context, int user_level) {
        this.details = details;
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        helper = new Helper();
        this.user_level = user_level;
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int i) {
        return details.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View v = layoutInflater.inflate(R.layout.gametile, null);

        Button level = v.findViewById(R.id.epstile);

        PushDownAnim.setPushDownAnimTo( level )
                .setDurationPush( 50L )
                .setDurationRelease( 125L )
                .setInterpolatorPush( PushDownAnim.DEFAULT_INTERPOLATOR )
                .setInterpolatorRelease( PushDownAnim.DEFAULT_INTERPOLATOR );

        Model m = details.get(i);
        level.setText(m.getLevel());
        // Tiles beyond the next unlocked level are locked
        if (i + 1 > user_level + 1){
            // A disabled button takes no clicks, so the listener below fires only for unlocked
            // tiles. With user_level 2, positions 0 to 2 (levels 1 to 3) stay playable, and
            // position 3 (level 4) is locked.
            level.setEnabled(false);
            level.setBackgroundResource(R.drawable.epslocktile);
        }

        level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Game_videoplay.class);
                // Game_videoplay parses this text with Integer.parseInt, so it must be the plain
                // level number that Gameeps stores.
                intent.putExtra("level", level.getText().toString());
                context.startActivity(intent);
            }
        });
        return v;
    }
}
