/*
 * Refreshes the context's search session index with the given values, then runs the query
 * asynchronously. Without a session it completes at once with an empty list.
 */
package ru.telletia.altcore.gui.framework.terminal;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.search.UniversalSearchQuery;

public final class UniversalSearchBindingRuntime {
  public CompletableFuture<List<String>> searchAsync(UniversalGuiContext context, UniversalSearchQuery query, List<String> values) {
    if (context.getSearchSession() == null) {
      return CompletableFuture.completedFuture(List.of());
    }
    // The index is updated first so the query runs against these values.
    context.getSearchSession().updateIndex(values);
    return context.getSearchSession().searchAsync(query);
  }
}
