// Replacement for Square Flow's Path: a screen in the backstack; @flow.Layout names its layout.
package flow.path;

public abstract class Path {
}
