package app.render.content;

import app.render.model.ShapeData;

/**
 * Content that rewrites shape data before it becomes a path; PathContent collects the ones placed
 * before it.
 */
public interface ShapeModifier extends Content {
    ShapeData modifyShape(ShapeData data);

    @Override
    String getName();
}
