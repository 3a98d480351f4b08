/*
 * Collects routing settings: route entries built from a pattern and a handler, filters, link
 * handlers and a default handler. Its constructor is package-private, so only this package creates
 * routers. RouteEntry normalizes each pattern to one lowercase path with a single leading slash
 * before splitting it into segments.
 */
package io.jalvato.deeplink;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class Router {
    Object defaultHandler;

    List<RouteEntry> routes = new ArrayList<>();
    List<DeepLink.Filter> filters = new ArrayList<>();
    List<DeepLink.Handler> handlers = new ArrayList<>();

    Router() { }

    public void addHandler(DeepLink.Handler handler) {
        this.handlers.add(handler);
    }

    public void addRoute(final String pattern, final Object handler) {
        this.routes.add(new RouteEntry(pattern, handler));
    }

    public void filter(DeepLink.Filter filter) {
        this.filters.add(filter);
    }

    public void setDefaultHandler(Object handler) {
        this.defaultHandler = handler;
    }

    static class RouteEntry {
        public List<String> pathSegments;
        public Object handler;

        public RouteEntry(String pattern, Object handler) {
            //Cut the trailing slash
            if (pattern.endsWith("/")) {
                // Only one trailing slash is removed.
                pattern = pattern.substring(0, pattern.length() - 1);
            }

            //Adds the leading slash if there isn't one.
            if (!pattern.startsWith("/")) {
                pattern = "/" + pattern;
            }
            pattern = pattern.toLowerCase();

            // For example, "Products/Item/" becomes "/products/item", giving the segments
            // ["products", "item"].
            this.pathSegments = Uri.parse(pattern).getPathSegments();
            this.handler = handler;
        }
    }
}
