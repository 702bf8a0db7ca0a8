/*
 * Builds Java 3D Shape3D objects for three solids: a box spanned by two coordinates, a sphere of
 * given radius, and an octahedron with its vertices on the axes. Each static method fills a vertex
 * array and wraps it in a new Shape3D with no appearance set, and no state is shared.
 */
package mmc.ui.viewer.score3d;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import com.sun.j3d.utils.geometry.Sphere;
import com.sun.j3d.utils.geometry.Stripifier;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TriangleFanArray;
import javax.vecmath.Point3f;

public class ShapeGenerator {
	
	public ShapeGenerator() {
	}
	
	/**
	 * Every axis runs from f1 to f2, so createBox(-1, 1) gives a cube of side 2 centred on the
	 * origin.
	 */
	public static Shape3D createBox(float f1, float f2) {
		QuadArray qa = new QuadArray(24, javax.media.j3d.TriangleArray.COORDINATES);
		Point3f p3f[] = new Point3f[8];
		p3f[0] = new Point3f(f2, f2, f2); 	//++ 0
		p3f[1] = new Point3f(f1, f2, f2);	//-+ 1
		p3f[2] = new Point3f(f1, f1, f2);	//-- 2
		p3f[3] = new Point3f(f2, f1, f2); 	//+- 3
		p3f[4] = new Point3f(f2, f2, f1); 	//++ 4
		p3f[5] = new Point3f(f1, f2, f1);	//-+ 5
		p3f[6] = new Point3f(f1, f1, f1);	//-- 6
		p3f[7] = new Point3f(f2, f1, f1);	//+- 7
		// Each face lists four shared corners, so 6 × 4 = 24 entries fill the QuadArray exactly;
		// the vertex order within a face sets which side faces out.
		Point3f p3f2[] = new Point3f[24];
		//front face
		p3f2[0] = p3f[0];
		p3f2[1] = p3f[3];
		p3f2[2] = p3f[7];
		p3f2[3] = p3f[4];
		//back face
		p3f2[4] = p3f[1];
		p3f2[5] = p3f[5];
		p3f2[6] = p3f[6];
		p3f2[7] = p3f[2];
		//up face
		p3f2[8] = p3f[0];
		p3f2[9] = p3f[4];
		p3f2[10] = p3f[5];
		p3f2[11] = p3f[1];
		//down face
		p3f2[12] = p3f[3];
		p3f2[13] = p3f[2];
		p3f2[14] = p3f[6];
		p3f2[15] = p3f[7];
		//right face
		p3f2[16] = p3f[0];
		p3f2[17] = p3f[1];
		p3f2[18] = p3f[2];
		p3f2[19] = p3f[3];
		//left face
		p3f2[20] = p3f[7];
		p3f2[21] = p3f[6];
		p3f2[22] = p3f[5];
		p3f2[23] = p3f[4];
		qa.setCoordinates(0, p3f2);		
		return new Shape3D(qa);
	}
	
	public static Shape3D createSphere(float f) {
		Sphere s = new Sphere(f);
		return new Shape3D(s.getShape().getGeometry());		
	}
	
	public static Shape3D createOctohedron(float f) {
		int strips[] = new int[2];
		strips[0] = 6;
		strips[1] = 6;
		// Two fans of six vertices each: an apex on the x axis, then five rim points with the
		// first repeated to close the loop, giving four triangles per fan.
		TriangleFanArray tfa = new TriangleFanArray(6 * strips.length,
				javax.media.j3d.TriangleFanArray.COORDINATES
				| javax.media.j3d.TriangleFanArray.NORMALS
				| javax.media.j3d.TriangleFanArray.COLOR_3, strips);
		Point3f p3f[] = new Point3f[6];
		p3f[0] = new Point3f(0, 0, -f); 	// front 
		p3f[1] = new Point3f(0, 0, f);		//back 
		p3f[2] = new Point3f(0, -f, 0); 	// left 
		p3f[3] = new Point3f(0, f, 0);		// right 
		p3f[4] = new Point3f(f, 0, 0); 		// up	
		p3f[5] = new Point3f(-f, 0, 0); 	// down
		Point3f p3f2[] = new Point3f[6 * strips.length];
		//front up
		p3f2[0] = p3f[4];
		p3f2[1] = p3f[2];
		p3f2[2] = p3f[0]; 
		p3f2[3] = p3f[3]; 
		p3f2[4] = p3f[1]; 
		p3f2[5] = p3f[2]; 
		//front down
		p3f2[6] = p3f[5]; 
		p3f2[7] = p3f[1];
		p3f2[8] = p3f[3];
		p3f2[9] = p3f[0];
		p3f2[10] = p3f[2];
		p3f2[11] = p3f[1];
		tfa.setCoordinates(0, p3f2);
		// The returned shape is built from this GeometryInfo, where 3 means a triangle fan array;
		// a crease angle of 0 leaves every face flat-shaded.
		GeometryInfo gi = new GeometryInfo(3);
		gi.setStripCounts(strips);
		gi.setCoordinates(p3f2);
		Stripifier st = new Stripifier();
		st.stripify(gi);
		NormalGenerator ng = new NormalGenerator(0.0);
		ng.generateNormals(gi);		
		GeometryArray result = gi.getGeometryArray();

		return new Shape3D(result);		
	}
}
