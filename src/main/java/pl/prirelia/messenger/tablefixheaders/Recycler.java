/*
 * Keeps spare views in one stack per view type so they can be handed out again, most recently
 * added first. A view type must lie between 0 and the count given to the constructor.
 */
package pl.prirelia.messenger.tablefixheaders;

import android.view.View;

import java.util.EmptyStackException;
import java.util.Stack;

public class Recycler {

    private Stack<View>[] views;

    public Recycler(int viewTypeCount) {
        views = new Stack[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            views[i] = new Stack<>();
        }
    }

    public void addRecycledView(View view, int viewType) {
        views[viewType].push(view);
    }

    public View getRecycledView(int viewType) {
        View view;
        try{
            view = views[viewType].pop();
        }catch(EmptyStackException e){
            // An empty stack yields null instead of an exception.
            view=null;
        }
        return view;
    }
}
