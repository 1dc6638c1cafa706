package http;

import storage.Storage;

/** Supplies the HTTP stack for each request, so its settings are read when the request runs. */
public interface HttpStack {
    Storage get();
}
