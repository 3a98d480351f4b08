package extensions

import java.net.URL

/** [path] (which may carry a query) appended to this base's path: "http://h/a".resolve("/b?c=1") → "http://h/a/b?c=1". */
fun URL.resolve(path: String): URL = URL(protocol, host, port, this.path.trimEnd('/') + "/" + path.trimStart('/'))
