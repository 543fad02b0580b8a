package vn.bribevik.lib.widget.gesture;

public interface AnimationCallback {
}
