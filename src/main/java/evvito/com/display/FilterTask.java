/*
 * Runs one bitmap transformation off the UI thread and hands the result back through a callback.
 * The caller builds the task with a source bitmap and a FilterCallback, then executes it with an
 * integer code. doInBackground maps that code to one private helper, each of which forwards the
 * bitmap and any fixed constants to a static method of com.b.a.b. onPostExecute then passes the
 * returned bitmap to the callback on the UI thread.
 */
package evvito.com.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

public class FilterTask extends AsyncTask<Integer, Integer, Bitmap> {

    /**
     * Receives the finished bitmap from onPostExecute, so implementations run on the UI thread and
     * can be given null.
     */
    public interface  FilterCallback{
        void onBitmapReady(Bitmap bitmap);
    }

    FilterCallback callback;
    Bitmap bitmap;
    Context context;

    public FilterTask(Context context, Bitmap bm,FilterCallback callback) {
        this.context=context;
        this.bitmap = bm;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Bitmap doInBackground(Integer... args) {

        // execute must be given at least one code; only the first is read, and a call with none
        // fails at args[0].
        int filter = args[0];

        // Codes with no case, such as 1, 5 or 9, leave bmp null, and the callback then receives
        // null.
        Bitmap bmp=null;
        switch (filter){

            case 0: bmp= applyGreyscaleEffect(bitmap);
                break;

            case 2:bmp=applySepiaToningEffect(bitmap);
                break;

            case 3:bmp=applyInvertEffect(bitmap);
                break;

            case 4: bmp=applyBrightnessEffect(bitmap);
                break;

            case 7: bmp = applyNoiseEffect(bitmap);
                break;

            case 8: bmp=applyContrastEffect(bitmap);
                break;

            case 10: bmp=applyColorizeEffect(bitmap);
                break;

            case 11: bmp=applyTintEffect(bitmap);
                break;

            case 12: bmp=applySaturationEffect(bitmap);
                break;

            case 14: bmp=applyGammaEffect(bitmap);
                break;

            case 15: bmp=applyLightingEffect(bitmap);
                break;

            case 16: bmp=applyReflectionEffect(bitmap);
                break;

            case 17: bmp=applyReflectionEffect2(bitmap);
                break;

            case 18: bmp=applyRoundCornerEffect(bitmap);
                break;

            case 20: bmp=applyReflectionEffect4(bitmap);
                break;

            case 24: bmp= applyRotationEffect(bitmap);
                break;

            case 26: bmp=applyReflectionEffect6(bitmap);
                break;

            case 27: bmp = applyBorderEffect(bitmap);
                break;

            case 28: bmp=applyBorderEffect01(bitmap);
                break;

            case 29: bmp=applyReflectionEffect7(bitmap);
                break;

        }

        return bmp;
    }

    /**
     * Several targets below share a name and differ only in parameter types, so the type of each
     * literal picks the overload: a(bitmap, 64) takes an int, a(bitmap, 20.0) a double and
     * a(bitmap, 25.0f) a float.
     */
    private Bitmap applyReflectionEffect7(Bitmap bitmap) {
        return com.b.a.b.h(bitmap);
    }

    private Bitmap applyReflectionEffect6(Bitmap bitmap) {
        // Color.MAGENTA is an int, so this binds to d(Bitmap, int), a different method from the
        // one-argument d in applyTintEffect.
        return com.b.a.b.d(bitmap, Color.MAGENTA);
    }

    private Bitmap applyReflectionEffect4(Bitmap bitmap) {
        // The int 2 selects c(Bitmap, int), while applyGammaEffect passes the double 5.0 to
        // another c overload.
        return com.b.a.b.c(bitmap, 2);
    }

    private Bitmap applyRoundCornerEffect(Bitmap bitmap) {
        return com.b.a.b.a(bitmap, 25.0f);
    }


    private Bitmap applyReflectionEffect2(Bitmap bitmap) {
        return com.b.a.b.a(bitmap, 1, 30.0f);
    }

    private Bitmap applyReflectionEffect(Bitmap bitmap) {

        return com.b.a.b.f(bitmap);
    }

    private Bitmap applyNoiseEffect(Bitmap bitmap) {
        // Writing 64.0 instead would bind to the a(Bitmap, double) overload used by
        // applyContrastEffect.
        return com.b.a.b.a(bitmap,64);
    }

    private Bitmap applyBrightnessEffect(Bitmap bitmap) {
        return com.b.a.b.a(bitmap, 1.8, 1.8, 0.6);
    }

    private Bitmap applyLightingEffect(Bitmap bitmap) {
        return com.b.a.b.e(bitmap);
    }

    private Bitmap applyTintEffect(Bitmap bitmap) {
        return com.b.a.b.d(bitmap);
    }

    private Bitmap applyContrastEffect(Bitmap bitmap) {
        return com.b.a.b.a(bitmap,20.0);
    }

    private Bitmap applyRotationEffect(Bitmap bitmap) {
        return com.b.a.b.g(bitmap);
    }

    private Bitmap applySaturationEffect(Bitmap bitmap) {
        // The double 12.0 selects b(Bitmap, double), unlike the int 60 in applyColorizeEffect.
        return com.b.a.b.b(bitmap, 12.0);
    }

    private Bitmap applyGammaEffect(Bitmap bitmap) {
        return com.b.a.b.c(bitmap, 5.0);
    }

    private Bitmap applyBorderEffect(Bitmap bitmap) {
        return com.b.a.b.e(bitmap, 40);
    }

    private Bitmap applyBorderEffect01(Bitmap bitmap) {
        return com.b.a.b.f(bitmap, 40);
    }

    private Bitmap applyInvertEffect(Bitmap bitmap) {
        return com.b.a.b.c(bitmap);
    }

    private Bitmap applyColorizeEffect(Bitmap bitmap) {
        return com.b.a.b.b(bitmap, 60);
    }

    private Bitmap applySepiaToningEffect(Bitmap bitmap) {
        return com.b.a.b.b(bitmap);
    }

    private Bitmap applyGreyscaleEffect(Bitmap bitmap) {
        return com.b.a.b.a(bitmap);
    }

    /**
     * Runs on the UI thread after doInBackground; callback must be non-null, since it is called
     * without a check.
     */
    @Override
    protected void onPostExecute(Bitmap bitmap){
        super.onPostExecute(bitmap);
        callback.onBitmapReady(bitmap);
    }
}
