/*
 * Wraps the outcome of loading data as a status, the data and a message, and the private
 * constructors mean callers build it only through the three static factories. Only error results
 * take a message and an ErrorType; success and loading leave both null. errorType is the one field
 * that can still change after construction.
 */
package com.dorridex.me.entity.model;

/**
 * A generic class that contains data and status about loading this data.
 */
public class Resource<T> {
    public final Status status;
    public final T data;
    public final String message;

    public ErrorType errorType;

    private Resource(Status status, T data, String message) {
        this.status = status;
        this.message = message;
        this.data = data;
    }

    private Resource(Status status,
                     T data,
                     String message,
                     ErrorType errorType) {
        this.status = status;
        this.message = message;
        this.data = data;
        this.errorType = errorType;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    public static <T> Resource<T> error(String msg,
                                        T data,
                                        ErrorType errorType) {
        return new Resource<>(Status.ERROR, data, msg, errorType);
    }

    public static <T> Resource<T> loading(T data) {
        return new Resource<>(Status.LOADING, data, null);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Resource<?> resource = (Resource<?>) o;

        // Equality looks at status and data only. Two errors with the same data but the messages
        // "timeout" and "offline" are equal, and hashCode uses the same two fields so the two
        // methods stay consistent.
        return status == resource.status
                && (data != null ? data.equals(resource.data) : resource.data == null);
    }

    @Override
    public int hashCode() {
        int result = status.hashCode();
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // errorType does not appear in this text.
        return "Resource{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
