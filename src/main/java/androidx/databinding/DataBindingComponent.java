package androidx.databinding;

/**
 * Written by the data binding compiler in an app that has instance binding adapters; this app has
 * none, so it is empty. databinding-runtime refers to it but does not ship it.
 */
public interface DataBindingComponent {
}
