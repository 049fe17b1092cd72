/*
 * Wraps a possibly null reference. empty() shares one instance that holds null, of rejects null,
 * and ofNullable maps null to that shared instance. Callers check isPresent or use ifPresent
 * before calling get, which throws when the value is absent.
 */
package com.tencent.misc;

import java.util.NoSuchElementException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;

/**
 * A value that may be absent.
 */
public final class Optional<T>
{
    private static final Optional<?> EMPTY = new Optional<>(null);

    private final T value;

    private Optional(T value)
    {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> empty()
    {
        // The shared instance holds null, so the cast can never produce a value of the wrong type.
        return (Optional<T>) EMPTY;
    }

    public static <T> Optional<T> of(T value)
    {
        if (value == null)
            throw new NullPointerException();
        return new Optional<>(value);
    }

    public static <T> Optional<T> ofNullable(T value)
    {
        return value == null ? Optional.<T>empty() : new Optional<>(value);
    }

    public T get()
    {
        if (value == null)
            throw new NoSuchElementException("No value present");
        return value;
    }

    public boolean isPresent()
    {
        return value != null;
    }

    public void ifPresent(Consumer<? super T> consumer)
    {
        if (value != null) {
            try {
                consumer.accept(value);
            } catch (Exception e) {
                // Consumer.accept may throw any Exception; RxJava's propagate rethrows runtime
                // exceptions and errors unchanged and wraps checked ones in a RuntimeException.
                throw Exceptions.propagate(e);
            }
        }
    }
}
