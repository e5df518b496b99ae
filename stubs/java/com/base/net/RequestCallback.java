// Stand-in for the maker's HTTP library (com.base.net): a typed result callback used by its services, called on the main thread.
package com.base.net;

public interface RequestCallback<T> {

    void onSuccess(T response);

    void onError(Exception error);
}
