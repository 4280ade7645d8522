/*
 * Runs standardization over a list on a fixed thread pool. run creates one worker per thread
 * before any task starts, each task processes a strided share of the inputs, and each result is
 * stored at its input index, so output order matches input order. standardize takes plain
 * molecules, while standardizeItems takes imported items and returns numbered results.
 */
package beldetia.standardizer.concurrent;

import beldetia.standardizer.configuration.StandardizerConfiguration;
import beldetia.standardizer.util.MolImporterUtil.MolImporterItem;
import beldetia.struc.Molecule;

import com.beldetia.util.concurrent.Worker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Supplier;

/**
 * Standardizes molecules on a thread pool, with one worker for each thread,
 * and gives the results in input order.
 */
public class MultipleStandardizer {
    private final StandardizerConfiguration configuration;
    private final String reportPropertyName;
    private final boolean saveChangeList;

    public MultipleStandardizer(final StandardizerConfiguration configuration, final String reportPropertyName, final boolean saveChangeList) {
        this.configuration = configuration;
        this.reportPropertyName = reportPropertyName;
        this.saveChangeList = saveChangeList;
    }

    public List<StandardizerResult> standardize(final List<Molecule> molecules) {
        return run(molecules, () -> new StandardizerWorker(configuration, reportPropertyName, saveChangeList));
    }

    public List<NumberedStandardizerResult> standardizeItems(final List<MolImporterItem> items) {
        return run(items, () -> new InternalStandardizerWorker(configuration, reportPropertyName, saveChangeList));
    }

    /**
     * Worker k of n processes the inputs k, k + n, ...
     */
    private static <I, O> List<O> run(final List<I> inputs, final Supplier<Worker<I, O>> workerFactory) {
        // At least one thread even for an empty list, and never more threads than inputs. For
        // example, 10 inputs on 4 processors give 4 threads: task 0 takes 0, 4, 8 and task 3 takes
        // 3, 7.
        final int threads = Math.max(1, Math.min(inputs.size(), Runtime.getRuntime().availableProcessors()));
        // Pre-filled with nulls so that set(i) works at any index; each index is written by
        // exactly one task.
        final List<O> results = new ArrayList<>(Collections.<O>nCopies(inputs.size(), null));
        final List<Callable<Void>> tasks = new ArrayList<>();
        for (int k = 0; k < threads; k++) {
            final Worker<I, O> worker = workerFactory.get();
            final int first = k;
            tasks.add(() -> {
                for (int i = first; i < inputs.size(); i += threads) {
                    results.set(i, worker.process(inputs.get(i)));
                }
                return null;
            });
        }
        final ExecutorService pool = Executors.newFixedThreadPool(threads);
        try {
            // invokeAll waits for every task; get then rethrows a task failure, which is wrapped
            // as IllegalStateException. shutdown in finally releases the pool in every case.
            for (final Future<Void> future : pool.invokeAll(tasks)) {
                future.get();
            }
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        } finally {
            pool.shutdown();
        }
        return results;
    }
}
