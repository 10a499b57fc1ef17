/*
 * Drives a frame-by-frame bitmap loading loop for one decoder. a() starts the loop and e()
 * launches one load through the request builder into a new a_2 target, stamped with the time the
 * frame is due. When the load finishes, a_2 posts itself to the handler at that time. The
 * handler's callback c then calls a(a_2), which makes it the current frame, tells the b_2
 * callback, queues the previous target for clearing and starts the next load. All of this runs
 * through one Handler, on the main looper unless a handler is supplied; d, e and h are the flags
 * that keep the loop from doubling up or outliving c().
 */
package com.bumptech.glide.load.resource.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bumptech.glide.c_2;
import com.bumptech.glide.e_2;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.UUID;

class f {
    private final b_2 a;
    private c_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> f_3;
    private final Handler c;
    private final com.bumptech.glide.b.a_2 b;
    /**
     * True between a() and b()/c(); e() only starts a load while this is set.
     */
    private boolean d = false;
    /**
     * True while a load is in flight, so e() never starts a second one before a(a_2) receives the
     * first.
     */
    private boolean e = false;
    /**
     * Set by c(); a target delivered afterwards is sent straight for clearing instead of becoming
     * the current frame.
     */
    private boolean h;
    private a_2 g;

    public interface b_2 {
        void b(int frameIndex);
    }

    public f(Context context, b_2 callback, com.bumptech.glide.b.a_2 gifDecoder, int targetWidth, int targetHeight) {
        // Passing a null handler makes the package constructor create a main-looper handler, so
        // message handling runs on the main thread.
        this(callback, gifDecoder, null, a(context, gifDecoder, targetWidth, targetHeight, e_2.a(context).a()));
    }

    f(b_2 callback, com.bumptech.glide.b.a_2 gifDecoder, Handler handler,
            c_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> requestBuilder) {
        if (handler == null) {
            // The Handler.Callback c receives both message kinds that a_2 and a(a_2) post.
            handler = new Handler(Looper.getMainLooper(), new c());
        }
        this.a = callback;
        this.b = gifDecoder;
        this.c = handler;
        this.f_3 = requestBuilder;
    }

    public void a(com.bumptech.glide.load.g<Bitmap> transform) {
        if (transform == null) {
            throw new NullPointerException("Transformation must not be null");
        }
        // The builder is replaced, not changed in place, so only loads started by later e() calls
        // use the new transformation.
        this.f_3 = this.f_3.c(new com.bumptech.glide.load.g[]{transform});
    }

    public void a() {
        // Repeated a() calls while running do nothing, so only one load chain exists; h is reset
        // so a restart after c() shows frames again.
        if (!this.d) {
            this.d = true;
            this.h = false;
            e();
        }
    }

    public void b() {
        // Only stops new loads: a load already in flight still arrives through a(a_2) and is
        // shown, but its e() call then returns without loading.
        this.d = false;
    }

    public void c() {
        b();
        if (this.g != null) {
            e_2.a(this.g);
            this.g = null;
        }
        // Set after the current target is cleared, so a frame still in flight is discarded when it
        // arrives.
        this.h = true;
    }

    public Bitmap d() {
        if (this.g != null) {
            return this.g.a();
        }
        return null;
    }

    private void e() {
        if (this.d && !this.e) {
            this.e = true;
            this.b.a();
            // The due time is on the uptime clock that sendMessageAtTime uses; for example uptime
            // 10000 and b.b() returning 100 gives 10100.
            long targetTime = SystemClock.uptimeMillis() + this.b.b();
            a_2 nextTarget = new a_2(this.c, this.b.d(), targetTime);
            this.f_3.b(new d()).a(nextTarget);
        }
    }

    void a(a_2 delayTarget) {
        if (this.h) {
            // After c(), a late frame is not kept; message 2 makes the handler clear it.
            this.c.obtainMessage(2, delayTarget).sendToTarget();
            return;
        }
        a_2 previous = this.g;
        this.g = delayTarget;
        // The new frame is stored before the callback runs, so d() already returns it inside the
        // callback.
        this.a.b(delayTarget.b);
        if (previous != null) {
            // The old target is cleared only after the switch, through a message, so the frame
            // just replaced is not released during this call.
            this.c.obtainMessage(2, previous).sendToTarget();
        }
        // Must be cleared before e(), otherwise e() would see a load in flight and the loop would
        // stop.
        this.e = false;
        e();
    }

    private static c_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> a(Context context,
            com.bumptech.glide.b.a_2 gifDecoder, int targetWidth, int targetHeight,
            com.bumptech.glide.load.b.a.c bitmapPool) {
        h frameTransformation = new h(bitmapPool);
        g decoder = new g();
        com.bumptech.glide.load.b_2 signature = com.bumptech.glide.load.resource.a_2.b();
        // The builder decodes frames with g from the given decoder, applies h over the pool, uses
        // a fixed signature, and loads at targetWidth by targetHeight.
        return e_2.b(context).a(decoder, com.bumptech.glide.b.a_2.class).a(gifDecoder).a(Bitmap.class).b(signature)
                .b(frameTransformation).b(true).b(com.bumptech.glide.load.b.b_2.NONE).b(targetWidth, targetHeight);
    }

    static class a_2 extends com.bumptech.glide.g.b.g<Bitmap> {
        private final Handler a;
        private final int b;
        private Bitmap d;
        private final long c;

        public a_2(Handler handler, int index, long targetTime) {
            this.a = handler;
            this.b = index;
            this.c = targetTime;
        }

        @Override
        public void a(Bitmap resource, com.bumptech.glide.g.a.c<? super Bitmap> glideAnimation) {
            this.d = resource;
            Message msg = this.a.obtainMessage(1, this);
            // The bitmap is held until the due time; the message then hands this target to a(a_2)
            // on the handler's thread.
            this.a.sendMessageAtTime(msg, this.c);
        }

        public Bitmap a() {
            return this.d;
        }
    }

    private class c implements Handler.Callback {
        // what == 1: the frame is due for display; what == 2: the target can be cleared
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                a_2 target = (a_2) msg.obj;
                f.this.a(target);
                // Message 1 reports itself handled; message 2 is cleared and then falls through to
                // return false, as does any other code.
                return true;
            }
            if (msg.what == 2) {
                a_2 target2 = (a_2) msg.obj;
                e_2.a(target2);
            }
            return false;
        }
    }

    /**
     * Equality and hash follow only the UUID, so each new d() made in e() differs from every
     * earlier one.
     */
    static class d implements com.bumptech.glide.load.c_2 {
        private final UUID a;

        public d() {
            this(UUID.randomUUID());
        }

        d(UUID uuid) {
            this.a = uuid;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof d) {
                return ((d) o).a.equals(this.a);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return this.a.hashCode();
        }

        @Override
        public void a(MessageDigest messageDigest) throws UnsupportedEncodingException {
            // Digest output is not supported; any call throws.
            throw new UnsupportedOperationException("Not implemented");
        }
    }
}
