package androidx.databinding;

/**
 * Written by hand in place of what the data binding compiler generates: the runtime refers to it
 * and the app has no binding adapters, so it stays empty.
 */
public interface DataBindingComponent {
}
