package com.brarivo.app.bmsanalysis.toolkit.mms;

import com.brarivo.lib.util.Assertion;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.ToLongFunction;
import java.util.stream.Stream;

/**
 * Manager class for {@link Material}.
 * <p>
 * This manager provides the following functions.
 *   <ul>
 *     <li>Load and dispose materials.</li>
 *     <li>Cancel loading and creating.</li>
 *     <li>Lock materials to prevent cache eviction.</li>
 *     <li>Ensure thread safety.</li>
 *   </ul>
 * <p>
 * The actual loading and creating processes are performed asynchronously when
 * calling the {@link #load(Comparable, LoadOption) load} method.
 *
 * @param <KT> The generic type of material key.
 *             This class supports the comparable key only.
 * @param <MT> The generic type of materials.
 * @param <MC> The generic type of material containers.
 */
public abstract class MaterialManager<KT extends Comparable<KT>, MT,
        MC extends Material<KT, MT>> {

    private ArrayList<MC> mMaterials;
    private HashMap<KT, MC> mKeyMap;
    private HashMap<String, Set<Integer>> mGroupMap;
    private TreeMap<Integer, MC> mPriorityMap;
    private StartOption mStartOption;
    private long mDataCapacity;
    private long mMaterialCapacity;
    private ExecutorService mLoadDataExecutor;
    private ExecutorService mCreateMaterialExecutor;
    private AtomicLong mDataLoaderCounter;
    private AtomicLong mMaterialCreatorCounter;
    private AtomicLong mUsedData;
    private AtomicLong mUsedMaterial;
    private AtomicLong mCountCacheHitData;
    private AtomicLong mCountCacheHitMaterial;
    private AtomicLong mCountCalledDataLoader;
    private AtomicLong mCountCalledMaterialCreator;
    private boolean mRunning;

    private int mNumTask = 0;
    private Semaphore mSemPermitTask = null;

    /**
     * Starts this manager to use.
     * <p>
     * This method is synchronized.
     *
     * @param option Option to start.
     * @throws IllegalStateException Already started.
     * @throws IllegalArgumentException {@code option} is {@code null}.
     * @throws IllegalArgumentException {@code option.dataLoaderName} is {@code null}.
     * @throws IllegalArgumentException {@code option.numDataLoaderTask} is less than {@code 0}.
     * @throws IllegalArgumentException {@code option.dataCapacity} is less than {@code 0}.
     * @throws IllegalArgumentException {@code option.materialCreatorName} is {@code null}.
     * @throws IllegalArgumentException {@code option.numMaterialCreatorTask} is less than {@code 0}.
     * @throws IllegalArgumentException {@code option.materialCapacity} is less than {@code 0}.
     */
    public void start(StartOption option) {
        // Arguments are checked before the lock is taken, so a bad option fails without touching
        // any state.
        Assertion.assertArgNotNull(option, "option");
        Assertion.assertArgNotNull(option.dataLoaderName, "option.dataLoaderName");
        Assertion.assertArg(option.numDataLoaderTask >= 0, "option.numDataLoaderTask",
                option.numDataLoaderTask);
        Assertion.assertArg(option.dataCapacity >= 0, "option.dataCapacity",
                option.dataCapacity);
        Assertion.assertArgNotNull(option.materialCreatorName, "option.materialCreatorName");
        Assertion.assertArg(option.numMaterialCreatorTask >= 0, "option.numMaterialCreatorTask",
                option.numMaterialCreatorTask);
        Assertion.assertArg(option.materialCapacity >= 0, "option.materialCapacity",
                option.materialCapacity);

        synchronized (this) {
            assertIsNotRunning();

            // Every field is rebuilt here, so a manager can be started again after stop.
            mMaterials = new ArrayList<>();
            mKeyMap = new HashMap<>();
            mGroupMap = new HashMap<>();
            mPriorityMap = new TreeMap<>();
            mStartOption = option;
            mDataCapacity = mStartOption.dataCapacity;
            mMaterialCapacity = mStartOption.materialCapacity;
            mDataLoaderCounter = new AtomicLong(0);
            mMaterialCreatorCounter = new AtomicLong(0);
            mLoadDataExecutor = Executors.newFixedThreadPool(
                    mStartOption.numDataLoaderTask,
                    (r) -> newThread(r, mStartOption.dataLoaderName, mDataLoaderCounter));
            mCreateMaterialExecutor = Executors.newFixedThreadPool(
                    mStartOption.numMaterialCreatorTask,
                    (r) -> newThread(r, mStartOption.materialCreatorName, mMaterialCreatorCounter));
            mUsedData = new AtomicLong(0);
            mUsedMaterial = new AtomicLong(0);
            mCountCacheHitData = new AtomicLong(0);
            mCountCacheHitMaterial = new AtomicLong(0);
            mCountCalledDataLoader = new AtomicLong(0);
            mCountCalledMaterialCreator = new AtomicLong(0);
            mRunning = true;

            mNumTask = mStartOption.numDataLoaderTask + mStartOption.numMaterialCreatorTask;
            // One permit per worker thread across both pools; stop acquires all of them to wait
            // for running jobs.
            mSemPermitTask = new Semaphore(mNumTask);
        }
    }

    /**
     * Stops this manager to use.
     * <p>
     * Waits for the running tasks to finish, then disposes all materials
     * and shuts down the executors.
     * <p>
     * This method is synchronized.
     *
     * @throws IllegalStateException Not started.
     */
    public void stop() {
        Semaphore semPermitTask = null;
        int numTask = 0;

        synchronized (this) {
            assertIsRunning();
            semPermitTask = mSemPermitTask;
            numTask = mNumTask;
        }

        // Wait for all running tasks to finish.
        try {
            // Each pool thread holds at most one permit while running a job, and the permit count
            // equals the total thread count. Taking all permits therefore waits until no job is
            // running, and jobs that start meanwhile fail tryAcquire and are dropped. If the wait
            // is interrupted, disposal goes ahead anyway.
            semPermitTask.acquire(numTask);
        }
        catch (InterruptedException ex) {
            // Ignore.
        }

        synchronized (this) {
            assertIsRunning();  // Just in case.

            int numMaterial = mMaterials.size();
            // Disposing from the tail backwards makes each disposed material the last element, so
            // the swap in updateStatus never moves another material during this loop. Both flags
            // are true, so every material ends DISPOSED and leaves all maps.
            for (int i = numMaterial - 1; i >= 0; i--) {
                MC mc = mMaterials.get(i);
                synchronized (mc) {
                    disposeMain(mc, true, true);
                }
            }

            mMaterials = null;
            mKeyMap = null;
            mGroupMap = null;
            mPriorityMap = null;
            mLoadDataExecutor.shutdown();
            mLoadDataExecutor = null;
            mCreateMaterialExecutor.shutdown();
            mCreateMaterialExecutor = null;
            mDataLoaderCounter = null;
            mMaterialCreatorCounter = null;
            mDataCapacity = 0;
            mMaterialCapacity = 0;
            mUsedData = null;
            mUsedMaterial = null;
            mCountCacheHitData = null;
            mCountCacheHitMaterial = null;
            mCountCalledDataLoader = null;
            mCountCalledMaterialCreator = null;
            mRunning = false;

            // Give back all acquired permits.
            mSemPermitTask.release(mNumTask);
            mSemPermitTask = null;
            mNumTask = 0;
        }
    }

    /**
     * Gets whether this manager is running or not.
     * <p>
     * You don't need to synchronize this method
     * because this method is atomic.
     *
     * @return Whether this manager is running or not.
     */
    public boolean isRunning() { return mRunning; }

    /**
     * Gets a material with the specified key.
     * <p>
     * This method is synchronized.
     *
     * @param key The key of a material you want to get.
     * @return The material has the specified key on success,
     *         {@code null} otherwise.
     * @throws IllegalStateException Not started.
     * @throws IllegalArgumentException An argument is {@code null}.
     */
    public MC get(KT key) {
        synchronized (this) {
            assertIsRunning();
            Assertion.assertArgNotNull(key, "key");
            // Returns null both for unknown keys and for materials already disposed, since
            // disposal removes the key.
            return mKeyMap.get(key);
        }
    }

    /**
     * Gets the data capacity value (in bytes).
     * <p>
     * This method is synchronized.
     *
     * @return The data capacity (in bytes).
     * @throws IllegalStateException Not started.
     */
    public long getDataCapacity() {
        synchronized (this) {
            assertIsRunning();
            return mDataCapacity;
        }
    }

    /**
     * Gets the material capacity value (in bytes).
     * <p>
     * This method is synchronized.
     *
     * @return The material capacity (in bytes)
     * @throws IllegalStateException Not started.
     */
    public long getMaterialCapacity() {
        synchronized (this) {
            assertIsRunning();
            return mMaterialCapacity;
        }
    }

    /**
     * Loads a material with the specified key.
     * <p>
     * When the load operation is performed, the generation order of materials
     * is set, and then the order is used for priority management of the cache
     * eviction.
     * <p>
     * Description of materials' status used in this method.
     *   <ul>
     *     <li><b>LOADING</b> : The first state after calling the [new()] constructor, or data loading on-going state.</li>
     *     <li><b>LOADED</b> : Successfully loaded state.</li>
     *     <li><b>CACHED</b> : Successfully loaded and disposed material, but keeping the data object (= We can reconstruct a material soon).</li>
     *     <li><b>ERROR</b> : Fail-safe state. The <code>material</code> and <code>data</code> fields are both {@code null}.</li>
     *   </ul>
     * <p>
     * This method is synchronized.
     *
     * @param key The key of a material you want to load.
     * @param option The load option.
     * @return The instance of a material to load.
     * @throws IllegalStateException Not started.
     * @throws IllegalArgumentException An argument is {@code null}.
     * @throws IllegalArgumentException {@code group} is empty string (= ""). 
     */
    public MC load(KT key, LoadOption option) {
        synchronized (this) {
            assertIsRunning();
            Assertion.assertArgNotNull(key, "key");
            Assertion.assertArgNotNull(option, "option");
            Assertion.assertArg(
                    Objects.isNull(option.groupName) || !option.groupName.isEmpty(),
                    "Empty group");

            // Check current registered materials once.
            // If key is already exist, we change status to a new data loading.
            MC mc = mKeyMap.get(key);
            if (Objects.isNull(mc)) {
                MC newMc = newMaterial(key, option);
                // The index equals the list position it is appended at; group sets store this
                // index.
                newMc.index = mMaterials.size();
                // Priorities grow with each load, so a larger value means more recently loaded.
                // Eviction walks the TreeMap in ascending order and frees the oldest first.
                // Example: existing priorities {0, 1, 2} give the new material 3.
                newMc.priority = mPriorityMap.isEmpty() ? 0 : mPriorityMap.lastKey() + 1;
                newMc.groupName = option.groupName;
                newMc.key = key;
                newMc.data = null;
                newMc.dataSize = 0;
                newMc.timeLoadDataNanos = 0;
                newMc.material = null;
                newMc.materialSize = 0;
                newMc.timeCreateMaterialNanos = 0;
                newMc.status = Material.Status.LOADING;
                // A null lock option means unlocked for a new material.
                newMc.lock = Objects.requireNonNullElse(option.lock, false);
                newMc.exception = null;
                mMaterials.add(newMc);
                mKeyMap.put(key, newMc);
                mPriorityMap.put(newMc.priority, newMc);
                groupAdd(newMc);

                // Submitted under the manager lock, so the job may start before load returns. The
                // call counter counts submissions, not finished loads.
                taskRunner(mLoadDataExecutor, newMc, () -> loadDataMain(newMc, option));
                mCountCalledDataLoader.incrementAndGet();

                return newMc;
            }

            boolean needCacheEviction = false;

            // Already registered material.
            synchronized (mc) {
                switch (mc.status) {
                    // A repeated load of a material still loading changes neither its priority,
                    // group nor lock.
                    case LOADING :
                        // Do nothing.
                        break;

                    case LOADED :
                        // Update only priority.
                        needCacheEviction = updateMaterialWhenLoad(mc, option);
                        mCountCacheHitMaterial.incrementAndGet();
                        break;

                    case CACHED :
                        // Process to create a material.
                        updateMaterialWhenLoad(mc, option);
                        mc.status = Material.Status.LOADING;
                        taskRunner(
                                mCreateMaterialExecutor,
                                mc,
                                () -> { return createMaterialMain(mc, mc.data); });
                        mCountCalledMaterialCreator.incrementAndGet();
                        mCountCacheHitData.incrementAndGet();
                        break;

                    // Case of ERROR material.
                    case DISPOSED :
                    default :
                        {
                            final String msg =
                                "BUG! Found error or disposed material in list: key=%s"
                                    .formatted(key);
                            throw new IllegalStateException(msg);
                        }
                }
            }

            // Eviction runs after the material lock is released, under the manager lock only.
            if (needCacheEviction) {
                cacheEviction();
            }

            return mc;
        }
    }

    /**
     * Cancels the load operation with the specified material key.
     * <p>
     * Only {@link Material.Status#LOADING} state material is canceled.
     * <p>
     * This method is synchronized.
     *
     * @param key The key of material to cancel.
     * @return {@code true} on success, {@code false} otherwise.
     * @throws IllegalStateException Not started.
     * @throws IllegalArgumentException An argument is {@code null}.
     */
    public boolean cancel(KT key) {
        synchronized (this) {
            assertIsRunning();
            Assertion.assertArgNotNull(key, "key");
            return cancelMain(key);
        }
    }

    /**
     * Cancels the load operation with the specified group.
     * <p>
     * Only {@link Material.Status#LOADING} state material is canceled.
     * <p>
     * This method is synchronized.
     *
     * @param groupName The name of group including materials to cancel.
     * @return Count of canceled materials.
     * @throws IllegalStateException Not started.
     */
    public int cancelByGroup(String groupName) {
        synchronized (this) {
            assertIsRunning();

            int numCanceled = 0;
            // A null group name selects the materials loaded without a group.
            Set<Integer> groupSet = mGroupMap.get(groupKey(groupName));
            if (Objects.nonNull(groupSet)) {
                // Must use a variable, otherwise
                // concurrent modification exception.
                List<KT> keys = groupSet.stream()
                        .map(index -> mMaterials.get(index).key)
                        .toList();
                for (KT key : keys) {
                    numCanceled += cancelMain(key)? 1: 0;
                }
            }

            return numCanceled;
        }
    }

    /**
     * Sets lock to a material in the specified key one.
     * <p>
     * If you lock a material, a cache eviction doesn't free its memory.
     * To release the lock, call this method with an argument {@code false}.
     * <p>
     * This method is synchronized.
     *
     * @param key The key of a material you want to lock/unlock.
     * @param lock {@code true} to lock, {@code false} unlock.
     * @return Whether lock/unlock operation was executed or not.
     * @throws IllegalStateException Not started.
     * @throws IllegalArgumentException An argument is {@code null}.
     */
    public boolean setLock(KT key, boolean lock) {
        synchronized (this) {
            boolean processed = Objects.nonNull(
                    byKey(key, (mc) -> { mc.lock = lock; }));
            cacheEviction();
            return processed;
        }
    }

    /**
     * Sets lock to materials including in the specified group
     * <p>
     * This method is a multiple operation version of {@link #setLock(Comparable, boolean)}.
     * <p>
     * This method is synchronized.
     *
     * @param groupName The name of group including materials to lock/unlock.
     * @param lock {@code true} to lock, {@code false} to unlock.
     * @return Count of locked/unlocked materials.
     * @throws IllegalStateException Not started.
     */
    public int setLockByGroup(String groupName, boolean lock) {
        synchronized (this) {
            // The count covers every material in the group, whether or not its lock changed.
            int numChanged = byGroup(groupName, (mc) -> { mc.lock = lock; });
            cacheEviction();
            return numChanged;
        }
    }

    /**
     * Disposes a material with the specified key.
     * <p>
     * The abstract method {@link #disposeMaterial(Object)} is used to release resources.
     * <p>
     * This method is synchronized.
     *
     * @param key The key of a material you want to dispose(releas materials/data).
     * @param removeCache Releases data or not.
     * @return The instance of disposed material to dispose on success,
     *         {@code null} on failure.
     * @throws IllegalStateException Not started.
     * @throws IllegalArgumentException An argument is {@code null}.
     */
    public MC dispose(KT key, boolean removeCache) {
        synchronized (this) {
            // With removeCache false the data is kept and the material becomes CACHED, so a later
            // load rebuilds it without reloading data. A material without data becomes DISPOSED
            // either way.
            return byKey(key, (mc) -> { disposeMain(mc, true, removeCache); });
        }
    }

    /**
     * Disposes materials including in the specified group.
     * <p>
     * You can use this method to reduce manager caches size.
     * <p>
     * The abstract method {@link #disposeMaterial(Object)} is used to release resources.
     * <p>
     * This method is synchronized.
     *
     * @param groupName The name of group including materials to dispose.
     * @param removeCache Releases data or not.
     * @return List of disposed materials.
     * @throws IllegalStateException Not started.
     */
    public List<MC> disposeByGroup(String groupName, boolean removeCache) {
        synchronized (this) {
            ArrayList<MC> disposed = new ArrayList<>();
            byGroup(groupName, (mc) -> {
                disposeMain(mc, true, removeCache);
                disposed.add(mc);
            });

            return disposed;
        }
    }

    /**
     * Gets list of contained materials.
     * <p>
     * This method is synchronized.
     *
     * @return List of contained materials.
     * @throws IllegalStateException Not started.
     */
    public List<MC> materials() {
        synchronized (this) {
            assertIsRunning();
            // Returns an unmodifiable copy, so later loads and disposals do not show in it.
            return List.copyOf(mMaterials);
        }
    }

    /**
     * Gets sequential stream of all materials.
     * <p>
     * This method is synchronized.
     *
     * @param <SR> The generic type of result from streamer.
     * @param streamer Predicate to make a stream result.
     * @return The result object, it is passed from the parameter
     *         {@code streamer} method.
     * @throws IllegalStateException Not started.
     * @throws IllegalArgumentException An argument is {@code null}.
     */
    public <SR> SR stream(Function<Stream<MC>, SR> streamer) {
        synchronized (this) {
            assertIsRunning();
            Assertion.assertArgNotNull(streamer, "streamer");
            // The stream is only valid inside streamer, which runs under the manager lock; it has
            // to be consumed before streamer returns.
            return streamer.apply(mMaterials.stream());
        }
    }

    /**
     * Gets sequential stream of materials with the specified group.
     * <p>
     * This method is synchronized.
     *
     * @param <SR> The generic type of result from streamer.
     * @param groupName The name of group including materials to stream.
     * @param streamer Predicate to make a stream result.
     * @return The result object, it is passed from the parameter
     *         {@code streamer} method.
     * @throws IllegalStateException Not started.
     * @throws IllegalArgumentException {@code streamer} is {@code null}.
     */
    public <SR> SR stream(String groupName, Function<Stream<MC>, SR> streamer) {
        synchronized (this) {
            assertIsRunning();
            Assertion.assertArgNotNull(streamer, "streamer");
            String groupKey = groupKey(groupName);
            Set<Integer> groupSet = mGroupMap.getOrDefault(groupKey, Collections.emptySet());
            // Group indices are mapped to current list positions, so the same rule applies:
            // consume the stream inside streamer.
            return streamer.apply(groupSet.stream().map(mMaterials::get));
        }
    }

    /**
     * Gets snapshot of current statistics.
     * <p>
     * This method is synchronized.
     *
     * @return {@link MaterialStatistics} instance of the snapshot.
     * @throws IllegalStateException Not started.
     */
    public MaterialStatistics snapshotStatistics() {
        synchronized (this) {
            assertIsRunning();

            boolean empty = mMaterials.isEmpty();
            var groups = new HashSet<String>();
            long sumTmLoadData = 0;
            long sumTmCreateMaterial = 0;

            MaterialStatistics stat = new MaterialStatistics();
            stat.timeStatisticsMillis = System.currentTimeMillis();
            // An empty list reports 0 minimums; otherwise they start at Long.MAX_VALUE so the
            // first sample replaces them.
            stat.timeLoadDataMinNanos = empty? 0: Long.MAX_VALUE;
            stat.timeLoadDataMaxNanos = 0;
            stat.timeCreateMaterialMinNanos = empty? 0: Long.MAX_VALUE;
            stat.timeCreateMaterialMaxNanos = 0;
            stat.countCalledDataLoader = mCountCalledDataLoader.get();
            stat.countCalledMaterialCreator = mCountCalledMaterialCreator.get();
            stat.countCacheHitData = mCountCacheHitData.get();
            stat.countCacheHitMaterial = mCountCacheHitMaterial.get();
            stat.sizeDataUsed = mUsedData.get();
            stat.sizeMaterialUsed = mUsedMaterial.get();
            stat.numTotal = mMaterials.size();
            stat.numCachedData = 0;
            stat.numLoaded = 0;
            stat.numLocked = 0;

            for (MC mc : mMaterials) {
                synchronized (mc) {
                    stat.numLocked += mc.lock? 1: 0;

                    // Only materials still holding data or a material contribute timings, so
                    // evicted entries drop out of the minimum, maximum and average.
                    if (Objects.nonNull(mc.data)) {
                        ++stat.numCachedData;
                        stat.timeLoadDataMinNanos = Math.min(
                                stat.timeLoadDataMinNanos,
                                mc.timeLoadDataNanos);
                        stat.timeLoadDataMaxNanos = Math.max(
                                stat.timeLoadDataMaxNanos,
                                mc.timeLoadDataNanos);
                        sumTmLoadData += mc.timeLoadDataNanos;
                    }

                    if (Objects.nonNull(mc.material)) {
                        ++stat.numLoaded;
                        stat.timeCreateMaterialMinNanos = Math.min(
                                stat.timeCreateMaterialMinNanos,
                                mc.timeCreateMaterialNanos);
                        stat.timeCreateMaterialMaxNanos = Math.max(
                                stat.timeCreateMaterialMaxNanos,
                                mc.timeCreateMaterialNanos);
                        sumTmCreateMaterial += mc.timeCreateMaterialNanos;
                    }

                    if (Objects.nonNull(mc.groupName)) {
                        groups.add(mc.groupName);
                    }
                }
            }

            // Integer division truncates: times of 10, 20 and 31 ns average 20.
            stat.timeLoadDataAvgNanos =
                    (stat.numCachedData == 0)? 0: sumTmLoadData / stat.numCachedData;
            stat.timeCreateMaterialAvgNanos =
                    (stat.numLoaded == 0)? 0: sumTmCreateMaterial / stat.numLoaded;

            stat.numGroup = groups.size();

            return stat;
        }
    }

    //-------------------------------------------------------------------------------

    /**
     * Creates an object instance of {@code MC} class.
     * <p>
     * Implement the body with {@code return new MC();} by simply.
     *
     * @param key Key for the newly created material object.
     * @param option Option for the newly created material object.
     * @return New object instance.
     */
    protected abstract MC newMaterial(KT key, LoadOption option);

    /**
     * Loads material data.
     * <p>
     * This method is called asynchronously on the thread created using
     * {@link StartOption#dataLoaderName} and
     * {@link StartOption#numDataLoaderTask}.
     * @param key Key for the target material.
     * @param option Option for the method call.
     * @return On success, it returns loaded data.
     *         On failure, you should throw an exception to sign it.
     *         However, you shall not return null object.
     * @throws IOException On failure, such as IO error.
     */
    protected abstract ByteBuffer loadData(KT key, LoadOption option) throws IOException;

    /**
     * Computes data size.
     * <p>
     * This method is called asynchronously on the thread created using
     * {@link StartOption#dataLoaderName} and
     * {@link StartOption#numDataLoaderTask}.
     * @param key Key for the target material.
     * @param option Option related to the material.
     * @param data Non-{@code null} data instance loaded in
     *             {@link #loadData(Comparable, LoadOption)} method.
     * @return Data size value in bytes. A negative value means the data is not cached.
     */
    protected abstract long computeDataSize(KT key, LoadOption option, ByteBuffer data);

    /**
     * Creates a material instance.
     * <p>
     * This method is called asynchronously on the thread created using
     * {@link StartOption#materialCreatorName} and
     * {@link StartOption#numMaterialCreatorTask}.
     * @param key Key for the target material.
     * @param data Non-{@code null} data instance loaded in
     *             {@link #loadData(Comparable, LoadOption)} method.
     * @return On success, it returns newly created material instance.
     *         On failure, you should throw an exception to sign it.
     *         However, you shall not return null object.
     * @throws IOException On failure, such as IO error.
     */
    protected abstract MT createMaterial(KT key, ByteBuffer data) throws IOException;

    /**
     * Computes material size by the loaded data (and created material).
     * <p>
     * This method is called asynchronously on the thread created using
     * {@link StartOption#materialCreatorName} and
     * {@link StartOption#numMaterialCreatorTask}.
     * @param data Non-{@code null} data instance loaded in
     *             {@link #loadData(Comparable, LoadOption)} method.
     * @param material Non-{@code null} material instance created in
     *                 {@link #createMaterial(Comparable, ByteBuffer)} method.
     * @return Material size value in bytes.
     */
    protected abstract long computeMaterialSize(ByteBuffer data, MT material);

    /**
     * Disposes the material.
     * <p>
     * You can release resources in this method.
     * An argument is non-{@code null} object.
     * <p>
     * After this method, the argument {@code material} is not used anymore.
     * You should dispose resources only(sound, file, network connection and so on).
     * @param material The material to release resources.
     */
    protected abstract void disposeMaterial(MT material);

    //-------------------------------------------------------------------------------

    /**
     * Updates material information.
     *
     * @param mc Material to load.
     * @param option Option related to the material.
     * @return Whether cache eviction shall be done or not.
     */
    private boolean updateMaterialWhenLoad(MC mc, LoadOption option) {
        // The old priority and group entries are removed before the new values are set, because
        // both maps are keyed by the old values. Removing the priority first lets a material that
        // was already newest keep its number. Example: keys {0, 1, 2} with this material at 2 give
        // 2 again.
        mPriorityMap.remove(mc.priority);
        boolean lockBefore = mc.lock;
        mc.priority = mPriorityMap.isEmpty() ? 0 : mPriorityMap.lastKey() + 1;
        groupRemove(mc);
        mc.groupName = option.groupName;
        groupAdd(mc);
        // A null lock option keeps the current lock.
        mc.lock = Objects.requireNonNullElse(option.lock, mc.lock);
        mPriorityMap.put(mc.priority, mc);

        // Only a change from locked to unlocked asks for eviction; locking or keeping the lock
        // cannot free anything.
        if (lockBefore && !mc.lock) {
            // Unlock a material, so evict cache.
            return true;
        }

        return false;
    }

    /**
     * Submits a loading-type task.
     * <p>
     * If a job (specified with {@code task}) is canceled (by such as calling {@code stop} method),
     * the runner ignores the job.
     * <p>
     * If a job (specified with {@code task}) raises an exception, the related
     * material is set to the ERROR status.
     * @param execService Executor for loading data or creating material.
     * @param mc Object for the task related material.
     * @param task Job to run.
     */
    private void taskRunner(ExecutorService execService, MC mc, Callable<Void> task) {
        execService.submit(() -> {
            // Cancel case, cannot acquire semaphore immediately
            // by stopping this manager.
            if (!mSemPermitTask.tryAcquire(1)) {
                return;
            }

            try {
                task.call();
            }
            catch (Throwable e) {
                // The lock order is always manager first, then material, matching load, cancel and
                // eviction. ERROR lasts only for this block: disposeMain clears material and data,
                // so updateStatus turns it into DISPOSED and removes it from every map, while the
                // exception stays on the object callers already hold.
                synchronized (this) {
                    synchronized (mc) {
                        mc.exception = e;
                        mc.status = Material.Status.ERROR;
                        disposeMain(mc, true, true);
                    }
                }
            }
            finally {
                mSemPermitTask.release(1);
            }
        });
    }

    /**
     * Loads material data.
     * <p>
     * Description of materials' status used in this method.
     * <p>
     * "data" field means one of [created material] or [data]. When all loading operations
     * having a handled target are canceled, this information is disposed, but the date
     * information should be kept to be able to re-create the material in a short time.
     *   <ul>
     *     <li><b>LOADING->LOADED</b> : Success.</li>
     *     <li><b>LOADING->CACHED</b> : Success, but the data is disposed.</li>
     *     <li><b>LOADING->ERROR</b> : Failure.</li>
     *     <li><b>LOADING->DISPOSED</b> : Canceled or disposed, remove a cache.</li>
     *   </ul>
     * <p>
     * This method is NOT synchronized.
     *
     * @param mc Material to load.
     * @param option Option related to the material.
     * @return {@code null} always.
     */
    private Void loadDataMain(MC mc, LoadOption option) throws Exception {

        // The material stays locked while loadData runs. Cancel, dispose or eviction reaching this
        // material wait until the load returns, and they hold the manager lock while waiting.
        synchronized (mc) {
            if (mc.status != Material.Status.LOADING) {
                // This case is canceled(disposed) between the callee method
                // and this method, so we need nothing to do.
                return null;
            }

            if (Objects.nonNull(mc.data) || Objects.nonNull(mc.material)) {
                // Already loaded.
                return null;
            }

            long loadTimeNanos = System.nanoTime();
            var data = loadData(mc.key, option);
            if (Objects.isNull(data)) {
                final String msg =
                    "Returned null data from data loader: key=%s"
                    .formatted(mc.key);
                throw new IOException(msg);
            }

            long dataSize = computeDataSize(mc.key, option, data);

            mc.timeLoadDataNanos = System.nanoTime() - loadTimeNanos;

            // A negative size is used when you don't want to cache loaded data
            // (used to control the priority only).
            if (dataSize >= 0) {
                mc.data = data;
                mc.dataSize = dataSize;
                mUsedData.addAndGet(dataSize);
            }

            // Submitted while this material is still locked; the creator job locks the same
            // material, so its work begins only after this block ends.
            taskRunner(
                    mCreateMaterialExecutor,
                    mc,
                    () -> { return createMaterialMain(mc, data); });
            mCountCalledMaterialCreator.incrementAndGet();
        }

        return null;
    }

    /**
     * Create material instance.
     * <p>
     * Description of materials' status used in this method.
     * <p>
     * "data" field means one of [created material] or [data]. When all loading operations
     * having a handled target are canceled, this information is disposed, but the date
     * information should be kept to be able to re-create the material in a short time.
     *   <ul>
     *     <li><b>LOADING->LOADED</b> : Success.</li>
     *     <li><b>LOADING->CACHED</b> : Success, but the data is disposed.</li>
     *     <li><b>LOADING->ERROR</b> : Failure.</li>
     *     <li><b>LOADING->DISPOSED</b> : Canceled or disposed, remove a cache.</li>
     *   </ul>
     *
     * @param mc Material to load.
     * @param data Data for creating a material.
     * @return {@code null} always.
     */
    private Void createMaterialMain(MC mc, ByteBuffer data)
            throws Exception {

        synchronized (mc) {
            if (mc.status != Material.Status.LOADING) {
                // This case is canceled(disposed) between the callee method
                // and this method, so we need nothing to do.
                return null;
            }

            if (Objects.nonNull(mc.material)) {
                // Already loaded.
                return null;
            }

            long createTimeNanos = System.nanoTime();
            MT material = createMaterial(mc.key, data);
            if (Objects.isNull(material)) {
                final String msg =
                        "Returned null material from material creator: key=%s"
                        .formatted(mc.key);
                throw new IOException(msg);
            }

            // A negative material size counts as 0, and eviction skips size 0, so such materials
            // are never evicted for space.
            mc.materialSize = Math.max(computeMaterialSize(data, material), 0);
            mc.timeCreateMaterialNanos = System.nanoTime() - createTimeNanos;
            mc.material = material;
            mc.status = Material.Status.LOADED;
            mUsedMaterial.addAndGet(mc.materialSize);
        }

        // The material lock is released before the manager lock is taken, keeping the
        // manager-then-material order used everywhere else.
        synchronized (this) {
            cacheEviction();
        }

        return null;
    }

    /**
     * Cancels a loading-task.
     *
     * @param key The key of material to cancel.
     * @return {@code true} on success, {@code false} otherwise.
     */
    private boolean cancelMain(KT key) {
        MC mc = mKeyMap.get(key);
        if (Objects.isNull(mc)) {
            return false;
        }

        synchronized (mc) {
            // Cancelling a loading material that already holds data makes it CACHED; without data
            // it becomes DISPOSED and leaves the maps. The pending job then sees a status other
            // than LOADING and does nothing.
            if (mc.status == Material.Status.LOADING) {
                updateStatus(mc);
                return true;
            }

            return false;
        }
    }

    /**
     * Disposes a material based on settings.
     * <p>
     * Description of materials' status used in this method.
     * <p>
     * "data" field means one of [created material] or [data]. When all loading operations
     * having a handled target are canceled, this information is disposed, but the date
     * information should be kept to be able to re-create the material in a short time.
     *   <ul>
     *     <li><b>LOADING->LOADED</b> : Success.</li>
     *     <li><b>LOADING->CACHED</b> : Success, but the data is disposed.</li>
     *     <li><b>LOADING->ERROR</b> : Failure.</li>
     *     <li><b>LOADING->DISPOSED</b> : Canceled or disposed, remove a cache.</li>
     *   </ul>
     * <p>
     * This method is NOT synchronized.
     *
     * @param mc Material to dispose.
     * @param disposeMaterial Disposes materials or not.
     * @param disposeData Disposes data or not.
     * @return Material to dispose.
     */
    private MC disposeMain(MC mc, boolean disposeMaterial, boolean disposeData) {
        if (disposeMaterial && Objects.nonNull(mc.material)) {
            disposeMaterial(mc.material);
            mUsedMaterial.addAndGet(-mc.materialSize);
            mc.materialSize = 0;
            mc.material = null;
            // Dropping the material also clears the lock, so a later reload starts unlocked unless
            // its option sets one.
            mc.lock = false;
        }

        if (disposeData && Objects.nonNull(mc.data)) {
            mUsedData.addAndGet(-mc.dataSize);
            mc.dataSize = 0;
            mc.data = null;
        }

        updateStatus(mc);
        return mc;
    }

    /**
     * Updates statuses according to material/data states.
     * <p>
     * If status of the material is {@link Material.Status#DISPOSED},
     * internal member variables are updated.
     * @param mc the target material.
     */
    private void updateStatus(MC mc) {
        // Status is derived only from which fields are non-null: material wins over data, and
        // neither means DISPOSED.
        if (Objects.nonNull(mc.material)) {
            mc.status = Material.Status.LOADED;
        }
        else if (Objects.nonNull(mc.data)) {
            mc.status = Material.Status.CACHED;
        }
        else {
            // DISPOSED status.
            mc.status = Material.Status.DISPOSED;
        }

        // Cleanup processing when material is disposed.
        if (mc.status == Material.Status.DISPOSED) {
            mKeyMap.remove(mc.key);
            mPriorityMap.remove(mc.priority);
            groupRemove(mc);

            // Too difficult to explain, but [index] in a
            // disposed material is removed from [mMaterials]
            // list by integrating the last material in the list.
            int iTarget = mc.index;
            int iTail = mMaterials.size() - 1;
            if (iTarget != iTail) {
                MC mcTail = mMaterials.get(iTail);
                synchronized (mcTail) {
                    mKeyMap.remove(mcTail.key);
                    groupRemove(mcTail);
                    mcTail.index = iTarget;
                    mMaterials.set(iTarget, mcTail);
                    mKeyMap.put(mcTail.key, mcTail);
                    groupAdd(mcTail);
                }
            }
            mMaterials.remove(iTail);
        }
    }

    /**
     * Frees caches(materials, data) based on priority and so on.
     * <p>
     * This method is NOT synchronized, because the called functions are NOT synchronized.
     */
    private void cacheEviction() {
        // Remove material.
        cacheEvictionSub(
                mMaterialCapacity,
                mUsedMaterial.get(),
                mc -> { return mc.materialSize; },
                mc -> { disposeMain(mc, true, false); });

        // Remove data.
        cacheEvictionSub(
                mDataCapacity,
                mUsedData.get(),
                mc -> { return mc.dataSize; },
                mc -> { disposeMain(mc, false, true); });
    }

    /**
     * Frees caches(specified by {@code size}) for materials or data.
     * @param capacity Capacity value.
     * @param used The current used capacity.
     * @param getSize Getter function for material/data size.
     * @param remover Remove function.
     */
    private void cacheEvictionSub(
            long capacity,
            long used,
            ToLongFunction<MC> getSize,
            Consumer<MC> remover) {
        // used is read when this pass starts, so the data pass in cacheEviction sees usage after
        // materials were freed. Evicting a material keeps its data (CACHED), and evicting data
        // from a LOADED material leaves the material in place. If the candidates run out before
        // the target is reached, only what they hold is freed.
        if (used <= capacity) {
            // Nothing to do.
            return;
        }

        // Example: capacity 100 and used 150 need 50 freed. Candidates of 30 and 40 in priority
        // order are both taken (50 - 30 = 20, then 20 - 40 = -20), and the search stops.
        long disposeSize = used - capacity;
        ArrayList<MC> disposeTargets = new ArrayList<>();

        for (MC mc : mPriorityMap.values()) {
            synchronized (mc) {
                if (mc.status == Material.Status.DISPOSED) {
                    // BUG in mPriorityMap.
                    final String msg =
                        "BUG! Disposed material remained in priority may: key=%s"
                        .formatted(mc.key);
                    throw new IllegalStateException(msg);
                }

                // Processes to check the material.
                if (mc.status != Material.Status.LOADING
                        && !mc.lock) {
                    long size = getSize.applyAsLong(mc);
                    if (size > 0) {
                        disposeTargets.add(mc);
                        disposeSize -= size;
                        if (disposeSize <= 0) {
                            // Free size to fit the capacity.
                            break;
                        }
                    }
                }
            }
        }

        // Dispose after the search, because disposing may
        // modify mPriorityMap while it is iterated.
        for (MC mc : disposeTargets) {
            synchronized (mc) {
                remover.accept(mc);
            }
        }
    }

    /**
     * Utility method to call a function with a material
     * with the specified key.
     * <p>
     * This method is NOT synchronized.
     * @param key The target key of material.
     * @param action Predicate to process a material.
     * @return The material has the specified key on success,
     *         {@code null} otherwise.
     */
    private MC byKey(KT key, Consumer<MC> action) {
        assertIsRunning();
        Assertion.assertArgNotNull(key, "key");

        MC mc = mKeyMap.get(key);
        if (Objects.nonNull(mc)) {
            synchronized (mc) {
                action.accept(mc);
            }
        }

        // The material is returned even when the action disposed it; null means the key was not
        // registered.
        return mc;
    }

    /**
     * Utility method to call a function with materials
     * with the specified group.
     * <p>
     * This method is NOT synchronized.
     * @param groupName The name of group including materials to process.
     * @param action Predicate to process an material.
     * @return Count of processed materials.
     */
    private int byGroup(String groupName, Consumer<MC> action) {
        assertIsRunning();

        Set<Integer> groupSet = mGroupMap.get(groupKey(groupName));
        if (Objects.isNull(groupSet)) {
            return 0;
        }

        // Collect first, the action may remove materials from the group.
        List<MC> targets = groupSet.stream().map(mMaterials::get).toList();
        for (MC mc : targets) {
            synchronized (mc) {
                action.accept(mc);
            }
        }

        return targets.size();
    }

    /**
     * Adds a material information into the group manager.
     * <p>
     * This method is NOT synchronized.
     * @param mc target material
     */
    private void groupAdd(MC mc) {
        // The empty-string key from groupKey collects materials without a group. load rejects ""
        // as a name, so the two never mix.
        String groupKey = groupKey(mc.groupName);
        Set<Integer> groupSet = mGroupMap.get(groupKey);
        if (Objects.nonNull(groupSet)) {
            groupSet.add(mc.index);
        }
        else {
            // A TreeSet keeps indices ascending, so group operations and group streams visit
            // materials in list order.
            groupSet = new TreeSet<Integer>();
            groupSet.add(mc.index);
            mGroupMap.put(groupKey, groupSet);
        }
    }

    /**
     * Removes a material information from the group manager.
     * <p>
     * This method is NOT synchronized.
     * @param mc target material
     */
    private void groupRemove(MC mc) {
        String groupKey = groupKey(mc.groupName);
        Set<Integer> groupSet = mGroupMap.get(groupKey);
        if (Objects.nonNull(groupSet)) {
            groupSet.remove(mc.index);
            if (groupSet.isEmpty()) {
                mGroupMap.remove(groupKey);
            }
        }
    }

    /**
     * Makes key for the group from a group name.
     * <p>
     * If the group name is {@code null}, convert it to empty string.
     * @param groupName Original group name.
     * @return The key of the specified group name.
     */
    private static String groupKey(String groupName) { return Objects.requireNonNullElse(groupName, ""); }

    private static Thread newThread(Runnable r, String base, AtomicLong counter) {
        // The counter is incremented before use, so thread names end in -1, -2 and so on, counted
        // per pool.
        return new Thread(r, "%s-%d".formatted(base, counter.incrementAndGet()));
    }

    private void assertIsRunning() {
        if (!mRunning) {
            throw new IllegalStateException("%s is not started".formatted(getClass().getSimpleName()));
        }
    }

    private void assertIsNotRunning() {
        if (mRunning) {
            throw new IllegalStateException("%s is already running".formatted(getClass().getSimpleName()));
        }
    }
}
