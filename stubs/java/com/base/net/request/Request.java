// Stand-in for the maker's HTTP library (com.base.net): one request (method, base URL + path, query, headers, body).
package com.base.net.request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Request {

    private final String method;
    private final String url;
    private final List<String[]> queries;
    private final List<String[]> headers;
    private final String body;

    private Request(Builder builder) {
        method = builder.method;
        url = builder.url + (builder.path == null ? "" : builder.path);
        queries = Collections.unmodifiableList(new ArrayList<>(builder.queries));
        headers = Collections.unmodifiableList(new ArrayList<>(builder.headers));
        body = builder.body;
    }

    public String getMethod() {
        return method;
    }

    /** The base URL followed by the path. */
    public String getUrl() {
        return url;
    }

    /** Name and value pairs, in the order they were added. */
    public List<String[]> getQueries() {
        return queries;
    }

    public List<String[]> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }

    public static final class Builder {

        private final String method;
        private String url = "";
        private String path;
        private final List<String[]> queries = new ArrayList<>();
        private final List<String[]> headers = new ArrayList<>();
        private String body;

        public Builder(String method) {
            this.method = method;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder query(String name, String value) {
            queries.add(new String[]{name, value});
            return this;
        }

        public Builder header(String name, String value) {
            return header(false, name, value);
        }

        /** With replace, an earlier header of the same name is dropped first. */
        public Builder header(boolean replace, String name, String value) {
            if (replace) {
                for (int i = headers.size() - 1; i >= 0; i--) {
                    if (headers.get(i)[0].equalsIgnoreCase(name)) {
                        headers.remove(i);
                    }
                }
            }
            headers.add(new String[]{name, value});
            return this;
        }

        public Builder body(String body) {
            this.body = body;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
