/*
 * Grid adapter that turns each Model in a list into a button showing its video title. Tapping a
 * button opens Grammar_videoplay with that model's level as the "level" extra. Position i maps
 * straight to details.get(i), in list order.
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

public class CustomGrammarGrid extends BaseAdapter {

    ArrayList<Model> details;
    Context context;
    LayoutInflater layoutInflater;
    Helper helper;

    public CustomGrammarGrid(ArrayList<Model> details, Context context) {
        this.details = details;
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        helper = new Helper();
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

        // A new tile is inflated on every call; the view passed in for recycling is not reused.
        View v = layoutInflater.inflate(R.layout.grammartile, null);

        Button level = v.findViewById(R.id.grammartile);

        PushDownAnim.setPushDownAnimTo( level )
                .setDurationPush( 50L )
                .setDurationRelease( 125L )
                .setInterpolatorPush( PushDownAnim.DEFAULT_INTERPOLATOR )
                .setInterpolatorRelease( PushDownAnim.DEFAULT_INTERPOLATOR );

        Model model = details.get(i);

        level.setText(model.getVideotitle());
        // The level is kept in the button's tag because the visible text is the title; the click
        // handler reads it back from the tag.
        level.setTag(model.getLevel());

        level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Grammar_videoplay.class);
                // The tag is converted with toString, so getLevel must not return null or the
                // click throws.
                intent.putExtra("level", level.getTag().toString());
                context.startActivity(intent);
            }
        });
        return v;
    }
}
