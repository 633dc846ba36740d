/*
 * Swaps the view in a container when Flow moves between paths. performTraversal builds a
 * PathContext for the new path, inflates its layout and moves saved view state. It then either
 * replaces the child outright, slides both views sideways through runAnimation and createSegue,
 * or, when both path classes carry SharedViews, animates matching tagged views through
 * createCallback. Each animated branch removes the old view, destroys old contexts and then
 * reports completion. Shared-view ids are read once per path class into a static cache.
 */
package pl.garbetor.flowutils.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import flow.Flow;
import flow.path.Path;
import flow.path.PathContainer;
import flow.path.PathContext;
import flow.path.PathContextFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.garbetor.flowutils.FlowUtils;
import pl.garbetor.flowutils.annotation.SharedViews;

public class SimplePathContainer extends PathContainer {
	private static final String LOG_TAG = SimplePathContainer.class.getSimpleName();
	private final PathContextFactory contextFactory;
	/**
	 * Maps a path class to the ids from its SharedViews annotation. getSharedViews fills it on
	 * first use. It is static, so every container instance shares it, and entries are never
	 * removed.
	 */
	private static final Map<Class, List<Integer>> SHARED_VIEWS_PATH_LAYOUT_CACHE = new LinkedHashMap<Class, List<Integer>>();

	/**
	 * tag goes straight to PathContainer. contextFactory creates the new path's context and is
	 * handed to destroyNotIn when old contexts are released.
	 */
	public SimplePathContainer(int tag, PathContextFactory contextFactory) {
		super(tag);
		this.contextFactory = contextFactory;
	}

	@Override
	protected void performTraversal(final ViewGroup container, final TraversalState state, final Flow.Direction direction, final Flow.TraversalCallback callback) {
		final PathContext oldPath;
		// The shown child's context carries the current PathContext. An empty container falls back
		// to the container's root context as the parent.
		if (container.getChildCount() > 0) {
			oldPath = PathContext.get(container.getChildAt(0).getContext());
		} else {
			oldPath = PathContext.root(container.getContext());
		}
		Path path = state.toPath();
		final PathContext newContext = PathContext.create(oldPath, path, contextFactory);
		int layout = getLayout(path);
		// Passing container with attachToRoot false gives the view its layout params without
		// adding it. The cast requires each path layout to have a ViewGroup root.
		final ViewGroup newView = (ViewGroup) LayoutInflater.from(newContext).cloneInContext(newContext).inflate(layout, container, false);
		final View fromView;
		// Only child 0 is treated as the outgoing view. Its state is saved before the new view
		// restores any state kept for the target path.
		if (state.fromPath() != null) {
			fromView = container.getChildAt(0);
			state.saveViewState(fromView);
		} else {
			fromView = null;
		}
		state.restoreViewState(newView);
		if (fromView == null || direction == Flow.Direction.REPLACE) { // no animation without a previous view or on replace
			container.removeAllViews();
			container.addView(newView);
			oldPath.destroyNotIn(newContext, contextFactory);
			callback.onTraversalCompleted();
			return;
		}
		final List<Integer> fromSharedViews = getSharedViews(state.fromPath());
		final List<Integer> toSharedViews = getSharedViews(state.toPath());
		// If either path class lacks SharedViews, the plain horizontal slide is used instead of
		// the shared-element animation.
		if (fromSharedViews == null || toSharedViews == null) {
			container.addView(newView);
			// Widths are only known after layout, so the slide waits until the new view is
			// measured. The wrapping callback adds context cleanup before completion is reported.
			FlowUtils.waitForMeasure(newView, new FlowUtils.OnMeasuredCallback() {
				@Override
				public void onMeasured(View view, int width, int height) {
					runAnimation(container, fromView, view, direction, new Flow.TraversalCallback() {
						@Override
						public void onTraversalCompleted() {
							container.removeView(fromView);
							oldPath.destroyNotIn(newContext, contextFactory);
							callback.onTraversalCompleted();
						}
					});
				}
			});
		} else {
			// createCallback runs now and attaches newView hidden. The callback it returns runs
			// only after measurement.
			FlowUtils.waitForMeasure(newView, createCallback(fromView, container, newView, oldPath, newContext, callback, state, direction));
		}
	}

	/**
	 * Plays the segue, then removes from and reports completion when it ends. It is protected, so
	 * a subclass can supply another transition.
	 */
	protected void runAnimation(final ViewGroup container, final View from, View to, Flow.Direction direction, final Flow.TraversalCallback callback) {
		Animator segue = createSegue(from, to, direction);
		segue.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				container.removeView(from);
				callback.onTraversalCompleted();
			}
		});
		segue.start();
	}

	/**
	 * Going backward, the old view slides right by its width and the new one enters from the left.
	 * Otherwise it is the reverse. With a 1080-pixel width moving forward, from goes to -1080
	 * while to goes from 1080 to 0, both in parallel.
	 */
	private Animator createSegue(View from, View to, Flow.Direction direction) {
		boolean backward = direction == Flow.Direction.BACKWARD;
		int fromTranslation = backward ? from.getWidth() : -from.getWidth();
		int toTranslation = backward ? -to.getWidth() : to.getWidth();
		AnimatorSet set = new AnimatorSet();
		set.play(ObjectAnimator.ofFloat(from, View.TRANSLATION_X, fromTranslation));
		set.play(ObjectAnimator.ofFloat(to, View.TRANSLATION_X, toTranslation, 0));
		return set;
	}

	/**
	 * Adds newView hidden so it can be measured without showing. Returns a callback that moves and
	 * scales each shared view from the old view's bounds to its own.
	 */
	private FlowUtils.OnMeasuredCallback createCallback(
			final View finalFromView, final ViewGroup container, final View newView,
			final PathContext oldPath, final PathContext newContext,
			final Flow.TraversalCallback callback,
			final TraversalState state, final Flow.Direction direction) {
		container.addView(newView);
		newView.setVisibility(View.INVISIBLE);
		final List<Integer> fromSharedViews = getSharedViews(state.fromPath());
		final List<Integer> toSharedViews = getSharedViews(state.toPath());
		return new FlowUtils.OnMeasuredCallback() {
			@Override
			public void onMeasured(View view, int x, int y) {
				Context ctx = container.getContext();
				AnimatorSet set = new AnimatorSet();
				for (int idResource : fromSharedViews) {
					// Only ids listed by both paths are animated. A tag missing from either
					// hierarchy is skipped.
					if (!toSharedViews.contains(idResource)) continue;
					String tag = ctx.getString(idResource);
					View oldView = finalFromView.findViewWithTag(tag);
					View toView = newView.findViewWithTag(tag);
					if (oldView == null || toView == null) continue;
					// A top-left pivot anchors scaling to the corner that translation moves.
					// Example: an old 100-pixel-wide view at x 20 and a new 200-pixel-wide view at
					// x 50 start at translation -30 and scale 0.5, so they are drawn at 20 with
					// width 100, and end at 0 and 1.
					toView.setPivotX(0);
					toView.setPivotY(0);
					set.play(ObjectAnimator.ofFloat(
							toView,
							View.TRANSLATION_X,
							oldView.getX() - toView.getX(), 0
					));
					set.play(ObjectAnimator.ofFloat(
							toView,
							View.TRANSLATION_Y,
							oldView.getY() - toView.getY(), 0
					));
					set.play(ObjectAnimator.ofFloat(
							toView,
							View.SCALE_X,
							(float) oldView.getWidth() / toView.getWidth(), 1
					));
					set.play(ObjectAnimator.ofFloat(
							toView,
							View.SCALE_Y,
							(float) oldView.getHeight() / toView.getHeight(), 1
					));
				}
				set.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						container.removeView(finalFromView);
						oldPath.destroyNotIn(newContext, contextFactory);
						callback.onTraversalCompleted();
					}
				});
				// The old view is hidden rather than removed, so it stays attached until the set
				// ends.
				newView.setVisibility(View.VISIBLE);
				finalFromView.setVisibility(View.INVISIBLE);
				set.start();
			}
		};
	}

	/**
	 * Returns null when the class has no SharedViews. Otherwise it returns the annotation's ids as
	 * a list, built once and then served from the cache. An empty array gives an empty list, not
	 * null, so the shared-element branch still runs.
	 */
	private List<Integer> getSharedViews(Path path) {
		Class<? extends Path> parcelableClass = path.getClass();
		if (!parcelableClass.isAnnotationPresent(SharedViews.class))
			return null;
		List<Integer> ids = SHARED_VIEWS_PATH_LAYOUT_CACHE.get(parcelableClass);
		if (ids == null) {
			SharedViews annotation = parcelableClass.getAnnotation(SharedViews.class);
			int[] resid = annotation.value();
			ids = new ArrayList<Integer>();
			for (int id : resid) {
				ids.add(id);
			}
			SHARED_VIEWS_PATH_LAYOUT_CACHE.put(parcelableClass, ids);
		}
		return ids;
	}
}
