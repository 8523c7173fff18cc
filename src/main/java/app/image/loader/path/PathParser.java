/*
 * Turns the text of a stream into a PathShape. Text with no '<' is taken as one path data string.
 * Otherwise the d attribute of every path element goes into a single Path, and the first svg tag
 * that has both width and height gives the size. addPathData splits the data into commands and
 * numbers and replays them onto the Path. Between commands it keeps the current point, the subpath
 * start and the last control point. Elliptical arcs go through arcTo.
 */
package app.image.loader.path;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an SVG file (the d attributes of its path elements, and the svg's width and height) or bare
 * path data into a PathShape. Without a size the shape takes the bounds of the path.
 */
public class PathParser
{
    /**
     * Only double-quoted d values are matched.
     */
    public static final Pattern PATH_DATA = Pattern.compile("<path[^>]*?\\sd\\s*=\\s*\"([^\"]*)\"", Pattern.DOTALL);
    /**
     * The svg tag must carry both width and height, in either order, as plain numbers with an
     * optional px; any other unit leaves the size at 0.
     */
    public static final Pattern SVG_SIZE = Pattern.compile("<svg[^>]*?\\s(width|height)\\s*=\\s*\"([0-9.]+)(px)?\"[^>]*?\\s(width|height)\\s*=\\s*\"([0-9.]+)(px)?\"", Pattern.DOTALL);
    /**
     * A token is a command letter or a number with an optional sign, decimal point and exponent;
     * commas and spaces only separate tokens. For example, "1.5.5" splits into 1.5 and .5.
     */
    public static final Pattern TOKEN = Pattern.compile("[MmLlHhVvCcSsQqTtAaZz]|[-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?");

    /**
     * A read failure is thrown on unchecked, so the caller caches nothing.
     */
    public static PathShape parse(InputStream stream)
    {
        String text;
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for(int n; (n = stream.read(buffer)) != -1; )
                bytes.write(buffer, 0, n);
            // Decoded as UTF-8 whatever encoding the file declares.
            text = bytes.toString("UTF-8");
        }
        catch(IOException e)
        {
            throw new RuntimeException(e);
        }

        Path path = new Path();
        float width = 0;
        float height = 0;
        if(text.indexOf('<') < 0)
            addPathData(path, text);
        else
        {
            Matcher data = PATH_DATA.matcher(text);
            while(data.find())
                addPathData(path, data.group(1));
            Matcher size = SVG_SIZE.matcher(text);
            if(size.find())
            {
                float first = Float.parseFloat(size.group(2));
                float second = Float.parseFloat(size.group(5));
                // Group 1 names the first attribute, so width="10" height="20" and height="20"
                // width="10" both give width 10 and height 20.
                width = size.group(1).equals("width") ? first : second;
                height = size.group(1).equals("width") ? second : first;
            }
        }
        return new PathShape(path, width, height);
    }

    /**
     * Adds one path data string: M L H V C S Q T A Z, absolute in upper case and relative in lower
     * case, with implicit repeats of the last command.
     */
    public static void addPathData(Path path, String data)
    {
        Matcher tokens = TOKEN.matcher(data);
        ArrayList<String> list = new ArrayList<String>();
        while(tokens.find())
            list.add(tokens.group());

        float x = 0, y = 0, startX = 0, startY = 0, ctrlX = 0, ctrlY = 0;
        char cmd = 'M', last = ' ';
        int i = 0;
        while(i < list.size())
        {
            // A number with no letter before it repeats the previous command, so "L 1 2 3 4" draws
            // two lines.
            if(Character.isLetter(list.get(i).charAt(0)))
                cmd = list.get(i++).charAt(0);
            boolean rel = Character.isLowerCase(cmd);
            // Relative commands add the current point and absolute ones add zero.
            float ox = rel ? x : 0, oy = rel ? y : 0;
            float[] a = new float[7];
            // Argument counts per command; the only token letters not listed earlier are A and a,
            // which take seven.
            int count = "Zz".indexOf(cmd) >= 0 ? 0 : "HhVv".indexOf(cmd) >= 0 ? 1 : "MmLlTt".indexOf(cmd) >= 0 ? 2 : "SsQq".indexOf(cmd) >= 0 ? 4 : "Cc".indexOf(cmd) >= 0 ? 6 : 7;
            // If fewer numbers remain than the command needs, the rest of the string is dropped
            // without drawing a partial segment.
            if(i + count > list.size())
                break;
            for(int k = 0; k < count; k++)
                a[k] = Float.parseFloat(list.get(i++));
            // S after C or S, and T after Q or T, reflect the last control point; after any other
            // command they use the current point.
            boolean smooth = "CcSs".indexOf(last) >= 0 && "Ss".indexOf(cmd) >= 0 || "QqTt".indexOf(last) >= 0 && "Tt".indexOf(cmd) >= 0;
            // A smooth curve's first control point mirrors the last one about the current point.
            float refX = smooth ? 2 * x - ctrlX : x, refY = smooth ? 2 * y - ctrlY : y;
            switch(Character.toUpperCase(cmd))
            {
                case 'M':
                    x = ox + a[0]; y = oy + a[1];
                    path.moveTo(x, y);
                    startX = x; startY = y;
                    // Pairs after a move are lines.
                    cmd = rel ? 'l' : 'L';
                    break;
                case 'L': x = ox + a[0]; y = oy + a[1]; path.lineTo(x, y); break;
                case 'H': x = ox + a[0]; path.lineTo(x, y); break;
                case 'V': y = oy + a[0]; path.lineTo(x, y); break;
                case 'C':
                    ctrlX = ox + a[2]; ctrlY = oy + a[3];
                    // The second control point is kept for a following S.
                    path.cubicTo(ox + a[0], oy + a[1], ctrlX, ctrlY, x = ox + a[4], y = oy + a[5]);
                    break;
                case 'S':
                    ctrlX = ox + a[0]; ctrlY = oy + a[1];
                    path.cubicTo(refX, refY, ctrlX, ctrlY, x = ox + a[2], y = oy + a[3]);
                    break;
                case 'Q':
                    ctrlX = ox + a[0]; ctrlY = oy + a[1];
                    path.quadTo(ctrlX, ctrlY, x = ox + a[2], y = oy + a[3]);
                    break;
                case 'T':
                    ctrlX = refX; ctrlY = refY;
                    path.quadTo(ctrlX, ctrlY, x = ox + a[0], y = oy + a[1]);
                    break;
                case 'A':
                    arcTo(path, x, y, a[0], a[1], a[2], a[3] != 0, a[4] != 0, ox + a[5], oy + a[6]);
                    // arcTo draws up to the end point itself; here only the current point moves
                    // on.
                    x = ox + a[5]; y = oy + a[6];
                    break;
                default:
                    // Z goes back to the subpath's start, so later relative commands measure from
                    // there.
                    path.close();
                    x = startX; y = startY;
            }
            last = cmd;
            // Z takes no numbers and the command stays Z, so without this skip a number after it
            // would be met again on every pass and the loop would never advance.
            if(count == 0 && i < list.size() && !Character.isLetter(list.get(i).charAt(0)))
                i++; // stray number after Z
        }
    }

    /**
     * An elliptical arc from (x0, y0) to (x1, y1), turned from SVG's end-point form into a centre
     * and angles.
     */
    public static void arcTo(Path path, float x0, float y0, float rx, float ry, float angle, boolean large, boolean sweep, float x1, float y1)
    {
        rx = Math.abs(rx);
        ry = Math.abs(ry);
        // A zero radius, or an arc that ends where it starts, is drawn as a straight line.
        if(rx == 0 || ry == 0 || (x0 == x1 && y0 == y1))
        {
            path.lineTo(x1, y1);
            return;
        }
        double phi = Math.toRadians(angle), cos = Math.cos(phi), sin = Math.sin(phi);
        double dx = (x0 - x1) / 2.0, dy = (y0 - y1) / 2.0;
        // px and py are half the chord from end to start, turned into the ellipse's own axes.
        double px = cos * dx + sin * dy, py = -sin * dx + cos * dy;
        // Radii too small to reach the end point are scaled up just enough.
        double scale = px * px / (rx * rx) + py * py / (ry * ry);
        if(scale > 1)
        {
            rx *= Math.sqrt(scale);
            ry *= Math.sqrt(scale);
        }
        double num = rx * rx * ry * ry - rx * rx * py * py - ry * ry * px * px;
        // The sign chooses between the two possible centres: equal large and sweep flags take the
        // negative one. A num just below 0 after the radii were scaled is clamped to 0, which puts
        // the centre at the chord's midpoint.
        double coef = Math.sqrt(Math.max(0, num / (rx * rx * py * py + ry * ry * px * px))) * (large == sweep ? -1 : 1);
        double cx1 = coef * rx * py / ry, cy1 = -coef * ry * px / rx;
        double cx = cos * cx1 - sin * cy1 + (x0 + x1) / 2.0, cy = sin * cx1 + cos * cy1 + (y0 + y1) / 2.0;
        // Angles are measured on the unit circle after dividing by the radii, and given in degrees
        // as Path.arcTo takes them.
        double start = Math.toDegrees(Math.atan2((py - cy1) / ry, (px - cx1) / rx));
        double end = Math.toDegrees(Math.atan2((-py - cy1) / ry, (-px - cx1) / rx));
        double sweepAngle = end - start;
        // A true sweep needs a positive sweep angle and a false one a negative angle, so a wrong
        // sign is shifted by 360.
        if(sweep && sweepAngle < 0)
            sweepAngle += 360;
        else if(!sweep && sweepAngle > 0)
            sweepAngle -= 360;

        // The path is turned so the ellipse's axes are level, the arc joined on, and turned back.
        Matrix matrix = new Matrix();
        matrix.setRotate(-angle, (float) cx, (float) cy);
        path.transform(matrix);
        // With forceMoveTo false, Path.arcTo joins the arc to the current point by a line if the
        // two differ.
        path.arcTo(new RectF((float) (cx - rx), (float) (cy - ry), (float) (cx + rx), (float) (cy + ry)), (float) start, (float) sweepAngle, false);
        matrix.setRotate(angle, (float) cx, (float) cy);
        path.transform(matrix);
    }
}
