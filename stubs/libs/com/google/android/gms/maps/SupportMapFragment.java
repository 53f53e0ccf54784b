// Stand-in for Google Maps' SupportMapFragment (the served Maps client needs Google Play
// services on the device): a plain green placeholder instead of map tiles, which draws the
// markers and pans the camera when a finger drags across it.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment owns one GoogleMap for its whole life and queues getMapAsync callbacks until it has
 * been created, then posts them to the main thread, while its view redraws whenever the map
 * reports a change.
 */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> pending = new ArrayList<>();

    public SupportMapFragment() {
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        if (isAdded()) {
            deliver();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        map.setContext(context.getApplicationContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deliver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final MapView view = new MapView(requireContext(), map);
        map.setOnChange(new Runnable() {
            @Override
            public void run() {
                view.invalidate();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        map.setOnChange(null);
        super.onDestroyView();
    }

    private void deliver() {
        final List<OnMapReadyCallback> callbacks = new ArrayList<>(pending);
        pending.clear();
        if (callbacks.isEmpty()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (OnMapReadyCallback callback : callbacks) {
                    callback.onMapReady(map);
                }
            }
        });
    }

    /** Placeholder map: green ground, a "Peta" label, the markers; a drag pans the camera. */
    private static final class MapView extends FrameLayout {
        private final GoogleMap map;
        private final float density;
        private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float lastX;
        private float lastY;
        private boolean dragged;

        MapView(Context context, GoogleMap map) {
            super(context);
            this.map = map;
            this.density = context.getResources().getDisplayMetrics().density;
            setBackgroundColor(Color.parseColor("#8FA98C"));
            setWillNotDraw(false);
            markerPaint.setColor(Color.parseColor("#E53935"));

            TextView label = new TextView(context);
            label.setText("Peta");
            label.setTextColor(Color.parseColor("#33512F"));
            int pad = (int) (8 * density);
            label.setPadding(pad, pad, pad, pad);
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.START));
        }

        /**
         * Only single-finger drags are handled here; other pointer actions fall to the default
         * branch, so a pinch neither zooms nor rotates the camera, unlike the real map's default
         * gestures.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    dragged = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                    if (dx != 0 || dy != 0) {
                        CameraPosition camera = map.getCameraPosition();
                        double world = map.worldSize(density);
                        LatLng target = GoogleMap.fromXY(
                                GoogleMap.x(camera.target.longitude, world) - dx,
                                GoogleMap.y(camera.target.latitude, world) - dy, world);
                        dragged = true;
                        map.setCamera(new CameraPosition(target, camera.zoom));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragged) {
                        dragged = false;
                        map.reportIdle();
                    }
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            CameraPosition camera = map.getCameraPosition();
            double world = map.worldSize(density);
            double cx = GoogleMap.x(camera.target.longitude, world);
            double cy = GoogleMap.y(camera.target.latitude, world);
            for (Marker marker : map.markers()) {
                LatLng p = marker.getPosition();
                if (p == null) {
                    continue;
                }
                float sx = (float) (getWidth() / 2.0 + GoogleMap.x(p.longitude, world) - cx);
                float sy = (float) (getHeight() / 2.0 + GoogleMap.y(p.latitude, world) - cy);
                Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
                if (icon != null) {
                    // Anchored at the middle of the icon's bottom edge, as map pins are.
                    canvas.drawBitmap(icon, sx - icon.getWidth() / 2f, sy - icon.getHeight(), null);
                } else {
                    canvas.drawCircle(sx, sy, 8 * density, markerPaint);
                }
            }
        }
    }
}
