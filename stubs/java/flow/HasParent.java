// Replacement for Square Flow's HasParent: a path that is shown below a parent path.
package flow;

public interface HasParent {
    Object getParent();
}
