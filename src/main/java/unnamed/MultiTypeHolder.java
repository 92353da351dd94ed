/*
 * Holds one delegate object and a kind byte, and each method casts the delegate to the single type
 * it needs, so an instance supports only the methods matching how it was built. The byte
 * constructor picks an empty container by kind: Region, SparseIntArray, consent EnumMap,
 * ConcurrentHashMap, or a LinkedHashMap for other kinds. Other constructors store a given object
 * or build an animation adapter or decay spec. The methods file schema migrations, record consent
 * sources and encode them as a string, and swipe-dismiss a view. They also forward animation
 * queries, promote a snapshot-observing backend from one channel to many, and send camera frames
 * to QR detection. Calling a method that does not match the delegate fails with a
 * ClassCastException.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Region;
import android.media.Image;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.beltetec.ioliving.ui.compose.qr.QrActivity;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class MultiTypeHolder implements FrameAnalyzer, ValueProvider, Availability, ViewAction, VectorizedSpec, MenuCallback, EventFactory, LazyProvider {
    public Object delegate;
    public final byte kind;

    public MultiTypeHolder(byte b) {
        this.kind = b;
        switch (b) {
            case 4:
                this.delegate = new Region();
                return;
            case 14: {
                Object instance = SharedDefaults.instance;
                this.delegate = new SparseIntArray();
                return;
            }
            case 16:
                this.delegate = new EnumMap(ConsentType.class);
                return;
            case 20:
                this.delegate = new ConcurrentHashMap();
                return;
            default:
                this.delegate = new LinkedHashMap();
                return;
        }
    }

    /**
     * Copies the given entries into a fresh ConsentType EnumMap, so later puts on this holder
     * leave the caller's map unchanged.
     */
    public MultiTypeHolder(EnumMap map) {
        this.kind = (byte) 16;
        this.delegate = new EnumMap(ConsentType.class);
        ((EnumMap) this.delegate).putAll(map);
    }

    public MultiTypeHolder(Transport transport, TransportOptions options) {
        this.kind = (byte) 13;
        this.delegate = transport;
    }

    /**
     * Accepts only a string of exactly one character. Null, empty or longer input yields
     * ConsentValue.UNINITIALIZED. Either result is wrapped with kind 17.
     */
    public static MultiTypeHolder fromSingleChar(String value) {
        ConsentValue e;
        if (!TextUtils.isEmpty(value) && value.length() <= 1) {
            e = ConsentCodes.fromChar(value.charAt(0));
        } else {
            e = ConsentValue.UNINITIALIZED;
        }
        return new MultiTypeHolder(e, (byte) 17);
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean perform(View view) {
        SwipeDismissBehavior behavior = (SwipeDismissBehavior) this.delegate;
        // Acts only when the behavior allows dismissing this view. In that case the view is
        // shifted by a full width and made fully transparent.
        boolean r = behavior.canSwipeDismissView(view);
        int rtl = 0;
        if (r) {
            if (view.getLayoutDirection() == 1) {
                rtl = 1;
            }
            int direction = behavior.swipeDirection;
            // The shift is negative when the direction is 0 under right-to-left layout, or 1 under
            // left-to-right layout; otherwise it is positive. For example, a 300 px view with
            // direction 0 in left-to-right layout moves 300 px right.
            int offset = direction == 0 && rtl != 0 || direction == 1 && rtl == 0 ? -view.getWidth() : view.getWidth();
            WeakHashMap animators = ViewCompat.animatorMap;
            view.offsetLeftAndRight(offset);
            view.setAlpha(0.0f);
            return true;
        }
        return false;
    }

    @Override
    public long durationNanos(AnimVector initial, AnimVector target, AnimVector velocity) {
        return ((SpecAdapter) this.delegate).durationNanos(initial, target, velocity);
    }

    /**
     * Files the migration under its start version and then its end version. The inner TreeMap is
     * created on first use and keeps end versions sorted. A migration from 3 to 4 lands at
     * map[3][4], and adding a second 3-to-4 migration logs a warning and replaces the first.
     */
    public void addMigration(SchemaMigration migration) {
        migration.getClass();
        byte b = migration.startVersion;
        byte b2 = migration.endVersion;
        LinkedHashMap map = (LinkedHashMap) this.delegate;
        Integer valueOf = Integer.valueOf((int) b);
        Object obj = map.get(valueOf);
        if (obj == null) {
            obj = new TreeMap();
            map.put(valueOf, obj);
        }
        TreeMap treeMap = (TreeMap) obj;
        if (treeMap.containsKey(Integer.valueOf((int) b2))) {
            Log.w("ROOM", "Overriding migration " + treeMap.get(Integer.valueOf((int) b2)) + " with " + migration);
        }
        treeMap.put(Integer.valueOf((int) b2), migration);
    }

    /**
     * Runs the producer while the current snapshot reports reads to the backend's callback for
     * this request, and returns the producer's value. A null delegate is reported through
     * StateErrors.fail before any other work.
     */
    public Object runAndWatch(ChannelRequest request, Producer producer) {
        Object a;
        if (((AbstractBackend) this.delegate) == null) {
            StateErrors.fail("Called runAndWatch on a manager that has been disposed of");
        }
        AbstractBackend cf = (AbstractBackend) this.delegate;
        Object obj = this.delegate;
        // A single-channel backend that already tracks a different channel is promoted. Each of
        // its subscriptions is copied, tied to the old channel, into a new multi-channel backend.
        // That backend is started before the old one is disposed and swapped in.
        if (cf instanceof SingleChannelBackend) {
            SingleChannelBackend single = (SingleChannelBackend) obj;
            if (single.channel != null && !single.channel.equals(request)) {
                MultiChannelBackend multi = new MultiChannelBackend();
                Channel channel = single.channel;
                if (channel == null) {
                    StateErrors.fail("promote must only be called when a manager is managing subscriptions for one channel and needs to start managing them for a second");
                }
                ScatterSet scatterSet = single.subscriptions;
                ArrayList list = multi.entries;
                // Without a subscription set, the one stored subscription is the only entry to
                // copy.
                if (scatterSet == null) {
                    Object obj2 = single.subscription;
                    obj2.getClass();
                    list.add(new ChannelEntry(channel, obj2));
                } else {
                    Object[] objArr = scatterSet.elements;
                    long[] jArr = scatterSet.metadata;
                    // Walks the metadata word by word, eight slot bytes per word, skipping whole
                    // words that fail the mask test. A slot byte below 128 marks an element at
                    // index word * 8 + byte position.
                    int length = jArr.length - 2;
                    if (length >= 0) {
                        int i = 0;
                        while (true) {
                            long j = jArr[i];
                            if ((((~j) << 7) & j & (-9187201950435737472L)) != -9187201950435737472L) {
                                // A full word gives 8 slots, but the final word (i == length)
                                // gives 7, since ~0 >>> 31 is 1. For example, with 3 metadata
                                // words length is 1, so word 0 yields 8 slots and word 1 yields 7.
                                int i2 = 8 - ((~(i - length)) >>> 31);
                                for (int i3 = 0; i3 < i2; i3++) {
                                    if ((255 & j) < 128) {
                                        Object obj3 = objArr[(i << 3) + i3];
                                        list.add(new ChannelEntry(channel, obj3));
                                    }
                                    j >>= 8;
                                }
                                if (i2 != 8) {
                                    break;
                                }
                            }
                            if (i == length) {
                                break;
                            }
                            i++;
                        }
                    }
                }
                multi.start();
                single.dispose();
                this.delegate = multi;
            }
        }
        // Re-reads the delegate, because promotion may have replaced it.
        AbstractBackend cf2 = (AbstractBackend) this.delegate;
        cf2.getClass();
        Callback p = cf2.callbackFor(request);
        // Observation starts before onEvent, and the snapshot is entered only around the producer.
        // The entered snapshot is restored before the observer is disposed, and both happen even
        // if the producer throws. reset runs only after a normal return.
        Snapshot u = Snapshots.current().observe(p);
        cf2.onEvent(request);
        try {
            Snapshot j2 = u.enter();
            try {
                a = producer.produce();
            } finally {
                Snapshot.restore(j2);
            }
        } finally {
            u.dispose();
        }
        cf2.reset();
        return a;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
        return false;
    }

    /**
     * Replaces the region with the rectangle from the bounds' left, top, right and bottom.
     */
    public void setBounds(IntBounds bounds) {
        ((Region) this.delegate).set(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public final Object get() {
        // Kind 5 wraps the component from the delegate provider. Every other kind schedules a
        // DelayedTask with Outcome.DEFAULT on the holder's scheduler to run after 10000 ms. It
        // then returns a handle pairing that task with its future.
        switch (this.kind) {
            case 5:
                Component component = (Component) ((ValueProvider) this.delegate).get();
                return new ComponentWrapper(component);
            default:
                SchedulerHolder holder = (SchedulerHolder) ((LazyProvider) this.delegate).get();
                holder.getClass();
                Outcome outcome = Outcome.DEFAULT;
                DelayedTask delayedTask = new DelayedTask(outcome);
                ScheduledFuture future = holder.scheduler.schedule(delayedTask, 10000L, TimeUnit.MILLISECONDS);
                return new ScheduledHandle(delayedTask, future);
        }
    }

    @Override
    public void collapseToolbar(MenuBuilder menu) {
        // Does nothing while the toolbar's overflow menu is showing. Otherwise it calls onPrepare
        // on the host of each registered menu provider. Iterating a CopyOnWriteArrayList walks a
        // snapshot, so providers added or removed during the loop do not affect it.
        Toolbar toolbar = (Toolbar) this.delegate;
        ActionMenuPresenter presenter = toolbar.mMenuView.mPresenter;
        if (presenter != null && presenter.isOverflowMenuShowing()) {
            return;
        }
        for (MenuProviderWrapper provider : (CopyOnWriteArrayList<MenuProviderWrapper>) toolbar.mMenuHostHelper.mMenuProviders) {
            provider.host.onPrepare();
        }
    }

    @Override
    public void analyze(CameraFrame frame) {
        // Sends one camera frame to the detector and routes the result to the activity. A frame
        // that arrives while the camera is hidden, that has no image, or that arrives after the
        // activity has started is closed at once.
        if (!((Boolean) ((QrActivity) this.delegate).showCamera.getValue()).booleanValue()) {
            frame.close();
            return;
        }
        Log.v("QrActivity", "ANALYZING");
        Image x = frame.proxy.image();
        if (x == null || ((QrActivity) this.delegate).started) {
            frame.close();
            return;
        }
        int d = frame.info.rotationDegrees();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        FrameImage.checkRotation(d);
        boolean z = true;
        // Only format 256 (JPEG) and format 35 (YUV_420_888) pass this check.
        Require.check("Only JPEG and YUV_420_888 are supported now", x.getFormat() == 256 || x.getFormat() == 35);
        Image.Plane[] planes = x.getPlanes();
        FrameImage inputImage;
        int limit;
        // A JPEG frame is decoded to a bitmap from its single plane, with the buffer rewound first
        // so every byte is copied. The bitmap is rotated when the frame's rotation is non-zero.
        // limit keeps the plane's byte count for logging.
        if (x.getFormat() == 256) {
            limit = x.getPlanes()[0].getBuffer().limit();
            if (x.getFormat() != 256) {
                z = false;
            }
            Require.check("Only JPEG is supported now", z);
            Image.Plane[] planes2 = x.getPlanes();
            if (planes2 == null || planes2.length != 1) {
                ImageErrors.fail("Unexpected image format, JPEG should have exactly 1 image plane");
                return;
            }
            ByteBuffer buffer = planes2[0].getBuffer();
            ((Buffer) buffer).rewind();
            int remaining = buffer.remaining();
            byte[] bArr = new byte[remaining];
            buffer.get(bArr);
            Bitmap decodeByteArray = BitmapFactory.decodeByteArray(bArr, 0, remaining);
            int width2 = decodeByteArray.getWidth();
            int height2 = decodeByteArray.getHeight();
            Bitmap bitmap;
            if (d == 0) {
                bitmap = Bitmap.createBitmap(decodeByteArray, 0, 0, width2, height2);
            } else {
                Matrix matrix = new Matrix();
                matrix.postRotate(d);
                bitmap = Bitmap.createBitmap(decodeByteArray, 0, 0, width2, height2, matrix, true);
            }
            inputImage = new FrameImage(bitmap);
        } else {
            // A YUV frame keeps the media image together with its rotation, and each plane is
            // rewound to byte 0. The logged size is three halves of plane 0, so a 307200-byte
            // plane gives 460800.
            for (Image.Plane plane : planes) {
                if (plane.getBuffer() != null) {
                    ((Buffer) plane.getBuffer()).rewind();
                }
            }
            int width3 = x.getWidth();
            int height3 = x.getHeight();
            inputImage = new FrameImage(x, width3, height3, d);
            limit = (x.getPlanes()[0].getBuffer().limit() * 3) / 2;
        }
        int format = x.getFormat();
        int height = x.getHeight();
        int width = x.getWidth();
        ImageLogger logger;
        // The logger factory is created lazily under the class lock. The nested lock on the same
        // class is re-entrant, so it cannot block.
        synchronized (LoggerRegistry.class) {
            LoggerKey key = new LoggerKey();
            synchronized (LoggerRegistry.class) {
                LoggerFactory factory = LoggerRegistry.factory;
                if (factory == null) {
                    factory = new LoggerFactory((byte) 0);
                    LoggerRegistry.factory = factory;
                }
                logger = (ImageLogger) factory.get(key);
            }
        }
        long elapsedRealtime2 = SystemClock.elapsedRealtime();
        long j = elapsedRealtime2 - elapsedRealtime;
        EventKind eventKind = EventKind.INPUT_IMAGE_CONSTRUCTION;
        PendingTask versionTask = logger.versionTask;
        long elapsedRealtime3 = SystemClock.elapsedRealtime();
        HashMap lastLogged = logger.lastLogged;
        // This event kind is logged at most once per 30000 ms, measured from the time stored in
        // lastLogged. When no time is stored yet, the event is always logged.
        if (lastLogged.get(eventKind) == null || elapsedRealtime3 - ((Long) lastLogged.get(eventKind)).longValue() > 30000) {
            lastLogged.put(eventKind, Long.valueOf(elapsedRealtime3));
            ImageInfoBuilder builder = new ImageInfoBuilder();
            // Maps the Android format code to a logged kind; any unlisted code is logged as
            // UNKNOWN_FORMAT.
            builder.format = format != -1 ? format != 16 ? format != 17 ? format != 35 ? format != 842094169 ? ImageFormatKind.UNKNOWN_FORMAT : ImageFormatKind.YV12 : ImageFormatKind.YUV_420_888 : ImageFormatKind.NV21 : ImageFormatKind.NV16 : ImageFormatKind.BITMAP;
            builder.source = ImageSourceKind.ANDROID_MEDIA_IMAGE;
            // Masking with Integer.MAX_VALUE clears the sign bit, so every field is non-negative.
            // A limit of -1 would be logged as 2147483647.
            builder.byteSize = Integer.MAX_VALUE & limit;
            builder.height = Integer.MAX_VALUE & height;
            builder.width = Integer.MAX_VALUE & width;
            builder.durationMs = j & Long.MAX_VALUE;
            builder.rotation = d & Integer.MAX_VALUE;
            ImageInfo imageInfo = new ImageInfo(builder);
            EventPayload payload = new EventPayload((byte) 21, false);
            payload.info = imageInfo;
            LogEvent logEvent = new LogEvent(payload);
            // The library version comes from the version task if that task has succeeded, and
            // otherwise from a lookup by library name.
            Helpers.submit(1, new LogTask(logger, logEvent, versionTask.succeeded() ? (String) versionTask.result() : Versions.INSTANCE.lookup(logger.libraryName)));
        }
        Detector detector = (Detector) ((DetectorClient) ((QrActivity) this.delegate).cameraXInitializer.getValue());
        PendingTask task;
        // A closed detector, or an image under 32 pixels on either side, gives an already failed
        // task with code 14 or 3. Otherwise detection runs on the detector's executor with its
        // cancellation token. For example, a 640x24 image fails with code 3.
        synchronized (detector) {
            if (detector.closed.get()) {
                DetectionException error = new DetectionException(14, "This detector is already closed!");
                task = new PendingTask();
                task.fail(error);
            } else if (inputImage.width >= 32 && inputImage.height >= 32) {
                task = detector.worker.run(detector.executor, new DetectCallable(detector, inputImage, (byte) 0), (SpecValue) detector.cancellation.token);
            } else {
                DetectionException error = new DetectionException(3, "InputImage width and height should be at least 32!");
                task = new PendingTask();
                task.fail(error);
            }
        }
        int imageWidth = inputImage.width;
        int imageHeight = inputImage.height;
        // A continuation that knows the image size turns the detection result into resultTask.
        // Success goes to a QrResultHandler and failure to a QrFailureHandler. A completion
        // listener built around the frame is added last, and all three run on the same executor.
        ScanContinuation continuation = new ScanContinuation(detector, imageWidth, imageHeight);
        task.getClass();
        TaskExecutor executor = TaskExecutors.executor;
        PendingTask resultTask = new PendingTask();
        ContinuationEntry entry = new ContinuationEntry(executor, continuation, resultTask);
        task.listeners.add(entry);
        task.flushListeners();
        QrActivity activity = (QrActivity) this.delegate;
        QrResultHandler resultHandler = new QrResultHandler(activity, (byte) 1);
        resultTask.onSuccess(executor, new ListenerLambda(resultHandler, (byte) 18));
        QrActivity activity1 = (QrActivity) this.delegate;
        resultTask.onFailure(executor, new QrFailureHandler(activity1, (byte) 2));
        ListenerLambda closeListener = new ListenerLambda(frame, (byte) 19);
        ContinuationEntry entry2 = new ContinuationEntry((Executor) executor, (CompleteListener) closeListener);
        resultTask.listeners.add(entry2);
        resultTask.flushListeners();
    }

    @Override
    public AnimVector valueAt(long playTime, AnimVector initial, AnimVector target, AnimVector velocity) {
        return ((SpecAdapter) this.delegate).valueAt(playTime, initial, target, velocity);
    }

    public Session createSession(String name, boolean z) {
        SessionStore store = (SessionStore) this.delegate;
        return new Session(name, store, z);
    }

    @Override
    public AnimVector velocityAt(long playTime, AnimVector initial, AnimVector target, AnimVector velocity) {
        return ((SpecAdapter) this.delegate).velocityAt(playTime, initial, target, velocity);
    }

    @Override
    public AnimVector endVelocity(AnimVector initial, AnimVector target, AnimVector velocity) {
        return ((SpecAdapter) this.delegate).endVelocity(initial, target, velocity);
    }

    /**
     * Builds the adapter that the four animation methods forward to. It wraps a SpecValue when a
     * threshold vector is given, and a ValueBox of the two floats otherwise.
     */
    public MultiTypeHolder(float f, float f2, AnimVector threshold) {
        this.kind = (byte) 12;
        int[] table = SpecTables.values;
        Object obj2 = (threshold != null ? new SpecValue(f, f2, threshold) : new ValueBox(f, f2));
        this.delegate = new SpecAdapter(obj2, (byte) 18);
    }

    /**
     * Translates a numeric consent origin: -30 is TCF, -20 and 0 are API, -10 is MANIFEST, 30 is
     * INITIALIZATION, and any other value is UNSET.
     */
    public void setConsent(ConsentType type, int i) {
        ConsentSource source;
        if (i != -30) {
            if (i != -20) {
                if (i != -10) {
                    if (i != 0) {
                        if (i != 30) {
                            source = ConsentSource.UNSET;
                        } else {
                            source = ConsentSource.INITIALIZATION;
                        }
                    } else {
                        source = ConsentSource.API;
                    }
                } else {
                    source = ConsentSource.MANIFEST;
                }
            } else {
                source = ConsentSource.API;
            }
        } else {
            source = ConsentSource.TCF;
        }
        ((EnumMap) this.delegate).put(type, source);
    }

    public MultiTypeHolder(LazyStateHolder holder, StateConfig config, StateObserver observer) {
        this.kind = (byte) 11;
        this.delegate = holder;
        SelfCallback callback = new SelfCallback(this, (byte) 12);
        new LazyValue(callback);
    }

    public void putValue(ConsentType type, ConsentSource source) {
        ((EnumMap) this.delegate).put(type, source);
    }

    /**
     * Deceleration grows linearly with screen density, so density 2.0 gives twice the deceleration
     * of density 1.0.
     */
    public MultiTypeHolder(ScreenDensity density) {
        this.kind = (byte) 7;
        float friction = ScrollDefaults.friction;
        DecaySpec spec = new DecaySpec(0);
        spec.friction = friction;
        float densityValue = density.density();
        float ratio = PhysicsConstants.ratio;
        spec.deceleration = densityValue * 386.0878f * 160.0f * 0.84f;
        this.delegate = spec;
    }

    public MultiTypeHolder(Object value, byte b) {
        this.kind = b;
        this.delegate = value;
    }

    @Override
    public EventRecord buildEvent() {
        EventData event = new EventData();
        // Tags the event with the thick or thin module type and wraps the delegate's scanner
        // options in an options event.
        ModuleType moduleType = Modules.isThick() ? ModuleType.TYPE_THICK : ModuleType.TYPE_THIN;
        ScannerOptions options = (ScannerOptions) this.delegate;
        event.type = moduleType;
        ValueBox box = new ValueBox((byte) 23, false);
        box.value = options;
        event.options = new OptionsEvent(box);
        return new EventRecord(event, 0);
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 16:
                // Encodes consent as "1" followed by one code per ConsentType in declaration
                // order. Types never set contribute UNSET's code.
                StringBuilder sb = new StringBuilder("1");
                for (ConsentType type : ConsentType.values()) {
                    ConsentSource source = (ConsentSource) ((EnumMap) this.delegate).get(type);
                    if (source == null) {
                        source = ConsentSource.UNSET;
                    }
                    sb.append(source.code);
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }

    public MultiTypeHolder(byte b, boolean z) {
        this.kind = b;
    }
}
