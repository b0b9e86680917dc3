package obrimex.indianrailway.pnrstatus.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

import obrimex.indianrailway.pnrstatus.R;
import obrimex.indianrailway.pnrstatus.objects.RouteListData;

/**
 * Shows a route's stops where their Lattitude and Longitude put them, joined in order and labelled
 * with their codes. No map library is served here, so the stops are drawn in a plain view.
 */
public class MapActivity extends BaseActivity {
    public static ArrayList<RouteListData> routeListDatas;

    public static void setData(ArrayList<RouteListData> data) {
        routeListDatas = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        setToolbar("Route Map");
        ((FrameLayout) findViewById(R.id.map_container)).addView(new RouteMapView(this, routeListDatas));
    }

    public static class RouteMapView extends View {
        static final int MARGIN = 60;
        ArrayList<RouteListData> stops;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public RouteMapView(Context context, ArrayList<RouteListData> stops) {
            super(context);
            this.stops = stops;
            setBackgroundColor(Color.WHITE);
        }

        /**
         * Places each stop in a width x height box: east to the right, north up, the stops' extent
         * filling the box inside a margin.
         */
        public PointF[] positions(int width, int height) {
            double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, minLon = Double.MAX_VALUE, maxLon = -Double.MAX_VALUE;
            for (RouteListData stop : stops) {
                double lat = Double.parseDouble(stop.getLattitude()), lon = Double.parseDouble(stop.getLongitude());
                minLat = Math.min(minLat, lat);
                maxLat = Math.max(maxLat, lat);
                minLon = Math.min(minLon, lon);
                maxLon = Math.max(maxLon, lon);
            }
            // One scale for both axes keeps the route's shape; a single spot sits in the middle.
            double span = Math.max(Math.max(maxLat - minLat, maxLon - minLon), 1e-9);
            double scale = Math.min(width - 2 * MARGIN, height - 2 * MARGIN) / span;
            PointF[] points = new PointF[stops.size()];
            for (int i = 0; i < points.length; i++) {
                double lat = Double.parseDouble(stops.get(i).getLattitude()), lon = Double.parseDouble(stops.get(i).getLongitude());
                points[i] = new PointF((float) (width / 2 + (lon - (minLon + maxLon) / 2) * scale),
                        (float) (height / 2 - (lat - (minLat + maxLat) / 2) * scale));
            }
            return points;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            PointF[] points = positions(getWidth(), getHeight());
            paint.setTextSize(32);
            paint.setStrokeWidth(6);
            for (int i = 0; i < points.length; i++) {
                paint.setColor(Color.parseColor("#3D193A"));
                if (i > 0) {
                    canvas.drawLine(points[i - 1].x, points[i - 1].y, points[i].x, points[i].y, paint);
                }
                canvas.drawCircle(points[i].x, points[i].y, 14, paint);
                paint.setColor(Color.BLACK);
                canvas.drawText(stops.get(i).getStationCode(), points[i].x + 20, points[i].y - 20, paint);
            }
        }
    }
}
