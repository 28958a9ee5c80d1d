package net.lansaza.createnotouching.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.joml.Vector3f;
import org.joml.Vector4f;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.core.Direction;

/** The rules the render stand-in rests on: block-model baking and pose-stack transforms. */
class ModelBakingTest {
	private static final String CUBOID = "{\"elements\":[{\"from\":[3,4,3],\"to\":[13,6,13],\"faces\":{\"down\":{},\"up\":{},"
			+ "\"north\":{\"cullface\":\"north\"},\"south\":{},\"west\":{},\"east\":{}}}]}";

	private static SimpleBakedModel bake(int yRot) {
		return ModelBakery.bake(JsonParser.parseString(CUBOID).getAsJsonObject(), 0, yRot);
	}

	private static List<BakedQuad> quads(SimpleBakedModel m, Direction side) {
		return m.getQuads(null, side, null, null, null);
	}

	@Test
	void aCuboidBakesToSixFacesWithItsCullFaceAndDefaultUvs() {
		SimpleBakedModel m = bake(0);
		assertEquals(6, m.allQuads().size());
		assertEquals(5, quads(m, null).size());
		BakedQuad north = quads(m, Direction.NORTH).get(0);
		assertEquals(Direction.NORTH, north.m_111306_());
		// The north face runs from x 13 to 3 seen from outside; its first vertex is the top corner at x 13.
		assertArrayEquals(new float[]{13 / 16f, 6 / 16f, 3 / 16f}, new float[]{north.xyz[0], north.xyz[1], north.xyz[2]}, 1e-6f);
		assertArrayEquals(new float[]{3 / 16f, 10 / 16f, 3 / 16f, 12 / 16f, 13 / 16f, 12 / 16f, 13 / 16f, 10 / 16f}, north.uv, 1e-6f);
	}

	@Test
	void aVariantTurnedNinetyDegreesFacesAndCullsEast() {
		BakedQuad q = quads(bake(90), Direction.EAST).get(0);
		assertEquals(Direction.EAST, q.m_111306_());
		assertEquals(13 / 16f, q.xyz[0], 1e-6f);
	}

	@Test
	void thePoseStackAppliesTranslateRotateScaleInOrderAndTurnsNormals() {
		PoseStack ms = new PoseStack();
		ms.m_85837_(1, 0, 0);
		ms.m_85836_();
		ms.m_252781_(Axis.f_252436_.m_252977_(90));
		ms.m_85841_(2, 1, 1);
		Vector4f p = ms.m_85850_().m_252922_().transform(new Vector4f(1, 0, 0, 1));
		assertArrayEquals(new float[]{1, 0, -2}, new float[]{p.x, p.y, p.z}, 1e-6f);
		Vector3f n = ms.m_85850_().m_252943_().transform(new Vector3f(0, 0, 1)).normalize();
		assertArrayEquals(new float[]{1, 0, 0}, new float[]{n.x, n.y, n.z}, 1e-5f);
		ms.m_85849_();
		assertTrue(ms.m_85851_());
	}
}
