/*
 * Each attachFixture call reuses one PolygonShape for all polygons, then disposes it and clears
 * fd.shape; an unknown name throws RuntimeException.
 */
package aurelienribon.bodyeditor;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Replacement for the body editor loader, which no registry serves. The JSON file maps each shape
 * name to a list of convex polygons, each a flat list x0, y0, x1, y1, ... in units of the shape's
 * width, with (0, 0) at the body's origin.
 */
public class BodyEditorLoader {
    private final JsonValue shapes;

    public BodyEditorLoader(FileHandle file) {
        shapes = new JsonReader().parse(file);
    }

    /**
     * Adds one fixture with fd's settings per polygon of the named shape; each vertex is multiplied
     * by scale, then by scaleX or scaleY.
     */
    public void attachFixture(Body body, String name, FixtureDef fd, float scale, float scaleX, float scaleY) {
        JsonValue polygons = shapes.get(name);
        if (polygons == null) {
            throw new RuntimeException("Name '" + name + "' was not found.");
        }
        PolygonShape shape = new PolygonShape();
        fd.shape = shape;
        for (JsonValue polygon : polygons) {
            float[] vertices = polygon.asFloatArray();
            for (int i = 0; i < vertices.length; i += 2) {
                vertices[i] *= scale * scaleX;
                vertices[i + 1] *= scale * scaleY;
            }
            shape.set(vertices);
            body.createFixture(fd);
        }
        fd.shape = null;
        shape.dispose();
    }
}
