/*
 * Static geometry and parsing helpers for scene2d actors: corner rectangles are built in an
 * actor's local space and pushed through the actor's origin, scale and rotation into parent
 * coordinates, alongside angle, line-crossing and point-to-segment or point-to-rectangle distance
 * tests. Most methods write into shared static scratch arrays (point, rect, the local/world
 * buffers and dis), so a returned array is overwritten by the next call that uses the same buffer.
 * Callers that need to keep a result should copy it, or use the overloads that take their own
 * array. The point-based methods expect setPoint to have filled point first.
 */
package com.sg.cyvidex.gameLogic.game;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.sg.cyvidex.gameLogic.flyer.base.Flyer;

import java.text.SimpleDateFormat;
import java.util.Date;

/***
 * 游戏内所有数学计算公式的方法集合
 * 
 */
public class GMath {

	/**
	 * Shared scratch buffers: point holds one x/y pair and rect holds four corners as
	 * x0,y0..x3,y3; each call that uses them overwrites the previous result.
	 */
	private static final float[] point = new float[2];
	private static final float[] rect = new float[8];
	private static float[] localX = new float[4];
	private static float[] localY = new float[4];
	private static float[] worldOriginX = new float[4];
	private static float[] worldOriginY = new float[4];
	private static float[] dis = new float[4];
	private static Date date = new Date();

	/***
	 * 以{@link Actor}对象的contains方法，生成一个矩形，此矩形是{@link Actor#contains(float, float)}
	 * 方法判断的矩形
	 * <p>
	 * 此方法返回的对象是一个公用对象，应当使用 {@link #getRect(int)}次方法获得各个值
	 * 
	 * @param act
	 *            Actor
	 */
	public static float[] getRect(Actor act) {
		return getRect(act, rect);
	}

	/**
	 * Fills corners (0,0), (w,0), (w,h), (0,h) in that order, which runs counterclockwise with y
	 * up, then converts them in place to the parent's coordinates.
	 */
	public static float[] getRect(Actor act, float[] rect) {
		rect[0] = 0;
		rect[6] = 0;
		rect[1] = 0;
		rect[3] = 0;
		rect[4] = rect[2] = rect[0] + act.getWidth();
		rect[7] = rect[5] = rect[1] + act.getHeight();
		toParentRect(act, rect);
		return rect;
	}

	public static float[] getHitRect(Flyer flyer, int[] area) {
		return getHitRect(flyer, area, rect);
	}

	/**
	 * area is read as x, y, width, height, giving corners (x,y), (x+w,y), (x+w,y+h), (x,y+h)
	 * before the same parent transform that getRect uses.
	 */
	public static float[] getHitRect(Flyer flyer, int[] area, float[] rect) {
		rect[6] = rect[0] = area[0];
		rect[3] = rect[1] = area[1];
		rect[4] = rect[2] = rect[0] + area[2];
		rect[7] = rect[5] = rect[1] + area[3];
		toParentRect(flyer, rect);
		return rect;
	}

	/***
	 * 获得指定索引的值，索引大小为0-7（{@link #getRect(Actor)}方法,每条边有2个点，按逆时针排列）
	 */
	public static float getRect(int index) {
		return rect[index];
	}

	/***
	 * 设置通用的点，供其他方法使用
	 * 
	 * @param x
	 * @param y
	 */
	public static void setPoint(float x, float y) {
		point[0] = x;
		point[1] = y;
	}

	/***
	 * 获得通用的点信息(设置或判断点处理不同象限，为了通用就只以此类为基础)
	 */
	public static float getPointX() {
		return point[0];
	}

	/***
	 * 获得通用的点信息(设置或判断点处理不同象限，为了通用就只以此类为基础)
	 * 
	 */
	public static float getPointY() {
		return point[1];
	}

	/***
	 * 将矩形的顶点信息转换到父节点坐标系中
	 * 
	 * @param act
	 * @param rect
	 */
	public static float[] toParentRect(Actor act, float[] rect) {
		// Rotation is applied about the actor's origin: worldOrigin works out to actor position
		// plus origin for every corner, and each corner is offset from it, scaled, then rotated.
		// Example: actor at (10,20), origin (5,5), rotation 90, corner (0,0) gives local (-5,-5),
		// rotated (5,-5), plus (15,25) makes (20,20).
		float scaleX = act.getScaleX();
		float scaleY = act.getScaleY();
		float rotation = act.getRotation();
		for (int i = 0; i < 4; i++) {
			float x = rect[i * 2];
			float y = rect[i * 2 + 1];
			localX[i] = x - act.getOriginX();
			localY[i] = y - act.getOriginY();
			worldOriginX[i] = act.getX() + x - localX[i];
			worldOriginY[i] = act.getY() + y - localY[i];

			if (scaleX != 1 || scaleY != 1) {
				localX[i] *= scaleX;
				localY[i] *= scaleY;
			}
		}

		if (rotation != 0) {
			float cos = MathUtils.cosDeg(rotation);
			float sin = MathUtils.sinDeg(rotation);
			for (int i = 0; i < 4; i++) {
				rect[i * 2] = localX[i] * cos - localY[i] * sin
						+ worldOriginX[i];
				rect[i * 2 + 1] = localX[i] * sin + localY[i] * cos
						+ worldOriginY[i];
			}
		} else {
			for (int i = 0; i < 4; i++) {
				rect[i * 2] = localX[i] + worldOriginX[i];
				rect[i * 2 + 1] = localY[i] + worldOriginY[i];
			}
		}
		return rect;
	}

	/***
	 * 将点的坐标信息转换到父节点坐标系中
	 * 
	 * @param act
	 */
	public static float[] getPoint(Actor act) {
		// Same transform as toParentRect for one point: the value stored by setPoint is taken as
		// actor-local, and the result replaces point's contents.
		float x = act.getX() + point[0];
		float y = act.getY() + point[1];
		float originX = act.getOriginX() - point[0];
		float originY = act.getOriginY() - point[1];
		float scaleX = act.getScaleX();
		float scaleY = act.getScaleY();
		float rotation = act.getRotation();
		// After negation originX/originY are the point's offset from the actor origin, and
		// worldOrigin becomes actor position plus origin.
		originX = -originX;
		originY = -originY;
		float worldOriginX = x - originX;
		float worldOriginY = y - originY;
		if (scaleX != 1 || scaleY != 1) {
			originX *= scaleX;
			originY *= scaleY;
		}
		if (rotation != 0) {
			float cos = MathUtils.cosDeg(rotation);
			float sin = MathUtils.sinDeg(rotation);
			float cosX = originX * cos;
			float sinX = originX * sin;
			float cosY = originY * cos;
			float sinY = originY * sin;
			point[0] = cosX - sinY + worldOriginX;
			point[1] = sinX + cosY + worldOriginY;
		} else {
			point[0] = originX + worldOriginX;
			point[1] = originY + worldOriginY;
		}
		return point;
	}

	/***
	 * 获得两点之间的角度 以向右为零度，顺时针旋转
	 * 
	 * @return 此角度范围是0-360
	 */
	public static float getDegree(float p1x, float p1y, float p2x, float p2y) {
		// Angles grow clockwise with y up, so straight up is 270. Example: (0,0) to (1,1) gives
		// acos(0.707)=45, and since ydis>0 the result is 315. Equal points fall into the first
		// branch and give 0.
		float xdis = p2x - p1x;
		float ydis = p2y - p1y;
		float degree;
		if (ydis == 0) {
			if (xdis >= 0) {
				degree = 0;
			} else {
				degree = 180;
			}
		} else if (xdis == 0) {
			if (ydis > 0) {
				degree = 270;
			} else {
				degree = 90;
			}
		} else {
			// acos only covers 0..180, so the sign of ydis picks which half circle the result lies
			// in.
			float dis = (float) Math.sqrt(xdis * xdis + ydis * ydis);
			float cos = xdis / dis;
			if (ydis > 0) {
				degree = (float) Math.acos(cos) * MathUtils.radDeg;
				degree = 360 - degree;
			} else {
				degree = (float) Math.acos(cos) * MathUtils.radDeg;
			}
		}
		return degree;
	}

	/***
	 * 直线1由第一组点确定，直线2由第二组点确定
	 * <p>
	 * 如果两条直线平行 ，则返回 false
	 * 
	 * @param firstLineP1X
	 * @param firstLineP1Y
	 * @param firstLineP2X
	 * @param firstLineP2Y
	 * @param secondLineP1X
	 * @param secondLineP1Y
	 * @param secondLineP2X
	 * @param secondLineP2Y
	 * @return 如果两条直线平行 ，则返回 false，并且不会改变point中的点信息,否则返回true，并且将交点信息置于point中
	 */
	public static boolean isCross(float firstLineP1X, float firstLineP1Y,
			float firstLineP2X, float firstLineP2Y, float secondLineP1X,
			float secondLineP1Y, float secondLineP2X, float secondLineP2Y) {
		return isCross(point, firstLineP1X, firstLineP1Y, firstLineP2X,
				firstLineP2Y, secondLineP1X, secondLineP1Y, secondLineP2X,
				secondLineP2Y);
	}

	/***
	 * 直线1由第一组点确定，直线2由第二组点确定
	 * <p>
	 * 如果两条直线平行 ，则返回 false
	 * 
	 * @param firstLineP1X
	 * @param firstLineP1Y
	 * @param firstLineP2X
	 * @param firstLineP2Y
	 * @param secondLineP1X
	 * @param secondLineP1Y
	 * @param secondLineP2X
	 * @param secondLineP2Y
	 * @return 如果两条直线平行 ，则返回 false，将交点信息置于point中
	 */
	public static boolean isCross(float[] point, float firstLineP1X,
			float firstLineP1Y, float firstLineP2X, float firstLineP2Y,
			float secondLineP1X, float secondLineP1Y, float secondLineP2X,
			float secondLineP2Y) {
		// Segments, not infinite lines, are tested: a cheap bounding-box overlap check rejects
		// distant pairs before any division, and in that case point is left untouched.
		float firstMinX, firstMaxX, firstMinY, firstMaxY;
		if (firstLineP1X > firstLineP2X) {
			firstMinX = firstLineP2X;
			firstMaxX = firstLineP1X;
		} else {
			firstMinX = firstLineP1X;
			firstMaxX = firstLineP2X;
		}
		if (firstLineP1Y > firstLineP2Y) {
			firstMinY = firstLineP2Y;
			firstMaxY = firstLineP1Y;
		} else {
			firstMinY = firstLineP1Y;
			firstMaxY = firstLineP2Y;
		}
		float secondMinX, secondMaxX, secondMinY, secondMaxY;
		if (secondLineP1X > secondLineP2X) {
			secondMinX = secondLineP2X;
			secondMaxX = secondLineP1X;
		} else {
			secondMinX = secondLineP1X;
			secondMaxX = secondLineP2X;
		}
		if (secondLineP1Y > secondLineP2Y) {
			secondMinY = secondLineP2Y;
			secondMaxY = secondLineP1Y;
		} else {
			secondMinY = secondLineP1Y;
			secondMaxY = secondLineP2Y;
		}
		if (firstMaxX < secondMinX || firstMinX > secondMaxX
				|| firstMaxY < secondMinY || firstMinY > secondMaxY) {
			return false;
		}
		float x1 = firstLineP1X - firstLineP2X;// 第一组点的
		float x2 = secondLineP1X - secondLineP2X;// 第二组点的
		float y1 = firstLineP1Y - firstLineP2Y;// 第一组点的
		float y2 = secondLineP1Y - secondLineP2Y;// 第二组点的
		// Zero divisor means the direction vectors are parallel or a segment has zero length, so
		// there is no single crossing.
		float devisor = y1 * x2 - y2 * x1;// 除数
		if (devisor == 0)
			return false;
		// Example: (0,0)-(2,2) with (0,2)-(2,0) gives x1=-2, y1=-2, x2=-2, y2=2, devisor=8,
		// x=8/8=1, and then y=1.
		float x = ((secondLineP1Y - firstLineP1Y) * x1 * x2 + y1 * x2
				* firstLineP1X - y2 * x1 * secondLineP1X)
				/ devisor;
		float y = 0;
		// y comes from the first line unless it is vertical (x1==0), in which case the second
		// line's slope is used to avoid dividing by zero.
		if (x1 != 0)
			y = (x - firstLineP1X) * y1 / x1 + firstLineP1Y;
		else
			y = (x - secondLineP1X) * y2 / x2 + secondLineP1Y;
		// The min/max variables are reused as the overlap box of both segments; the crossing must
		// lie inside it to be on both segments.
		firstMinX = Math.max(firstMinX, secondMinX);
		firstMinY = Math.max(firstMinY, secondMinY);
		firstMaxX = Math.min(firstMaxX, secondMaxX);
		firstMaxY = Math.min(firstMaxY, secondMaxY);
		// 由于系统导致的 点会有一定的误差，所以范围小于1个像素时不做判断
		if ((firstMaxX - firstMinX > 1 && (x < firstMinX || x > firstMaxX))
				|| (firstMaxY - firstMinY > 1 && (y < firstMinY || y > firstMaxY)))
			return false;

		point[0] = x;
		point[1] = y;
		return true;
	}

	/***
	 * 将字符串数组转换成整形数组，转换范围为[start,end)
	 * 
	 * @param source
	 * @param start
	 * @param end
	 */
	public static int[] toIntArray(String[] source, int start, int end) {
		// The result has end-start entries; an end before start makes the array size negative and
		// throws. An entry that is not an integer throws from Integer.parseInt.
		int[] temp = new int[end - start];
		for (int i = 0; i < temp.length; i++) {
			temp[i] = Integer.parseInt(source[i + start]);
		}
		return temp;
	}

	/***
	 * 将字符串数组转换成整型数组，全部转换如果有空值，请设定个范围 {@link #toIntArray(String[], int, int)}
	 * 
	 * @param source
	 * @return
	 */
	public static int[] toIntArray(String[] source) {
		return toIntArray(source, 0, source.length);
	}

	/***
	 * 将字符串数组转换成整型数组，转换范围为[start,source.length);
	 * 
	 * @param source
	 * @param start
	 * @return
	 */
	public static int[] toIntArray(String[] source, int start) {
		return toIntArray(source, start, source.length);
	}

	/***
	 * 将字符串数组转换成浮点型数组，转换范围为[start,end)
	 * 
	 * @param source
	 * @param start
	 * @param end
	 */
	public static float[] toFloatArray(String[] source, int start, int end) {
		// Same range rules as toIntArray; each entry goes through Float.parseFloat.
		float[] temp = new float[end - start];
		for (int i = 0; i < temp.length; i++) {
			temp[i] = Float.parseFloat(source[i + start]);
		}
		return temp;
	}

	/***
	 * 将字符串数组转换成浮点型数组，全部转换如果有空值，请设定个范围
	 * {@link #toFloatArray(String[], int, int)}
	 * 
	 * @param source
	 * @return
	 */
	public static float[] toFloatArray(String[] source) {
		return toFloatArray(source, 0, source.length);
	}

	/***
	 * 将字符串数组转换成浮点型数组，转换范围为[start,source.length);
	 * 
	 * @param source
	 * @param start
	 * @return
	 */
	public static float[] toFloatArray(String[] source, int start) {
		return toFloatArray(source, start, source.length);
	}

	/***
	 * 将所有的角度转换为0-360之间
	 * 
	 * @param degree
	 * @return
	 */
	public static float limitDegree(float degree) {
		// Values already in [0,360) return untouched. Otherwise Java's % keeps the sign, so -30
		// stays -30 and is shifted to 330, while 725 becomes 5.
		if (degree >= 0 && degree < 360)
			return degree;
		degree = degree % 360;
		if (degree < 0)
			degree += 360;
		return degree;
	}

	/***
	 * 传入长度至少为6的数组，数组值依次为 x，y（为矩形最小点坐标） w，h ,R,r
	 * <p>
	 * 调整其R与r ，R是矩形到(0,0)的最大距离，r是矩形边到(0,0)的最小距离
	 * 
	 * @param hitArea
	 */
	public static void getR(int[] hitArea) {
		// Arrays that are null or shorter than 6 are ignored and left unchanged.
		if (hitArea == null || hitArea.length < 6)
			return;
		int x = hitArea[0];
		int y = hitArea[1];
		int w = hitArea[2];
		int h = hitArea[3];
		// A negative width or height is flipped so x,y becomes the minimum corner. Example: x=10,
		// w=-4 becomes x=6, w=4.
		if (hitArea[2] < 0) {
			x += w;
			w = -w;
		}
		if (hitArea[3] < 0) {
			y += h;
			h = -h;
		}
		// Per axis, the larger of -x and x+w is the farthest extent from 0. Example: x=-3, y=-2,
		// w=10, h=4 gives 7 and 2, so R=(int)sqrt(53)=7 with truncation.
		int max = Math.max(-x, x + w);
		int max2 = Math.max(-y, y + h);
		hitArea[4] = (int) Math.sqrt(max * max + max2 * max2);

		// The nearest edge distance from (0,0); when the origin lies outside the rectangle one
		// term goes negative and r is clamped to 0. In the example above r=min(3,7,2,2)=2.
		int min2 = Math.min(Math.min(-x, x + w), Math.min(-y, y + h));
		hitArea[5] = Math.max(0, min2);

	}

	/***
	 * 获得点到线段的距离的平方
	 * 
	 * @param x
	 * @param y
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @return
	 */
	public static float getPoint2SegmentDis(float x, float y, float x1,
			float y1, float x2, float y2) {
		// All values are squared distances: to each endpoint, the segment length, and the
		// perpendicular distance to the infinite line.
		float dx = x1 - x;
		float dy = y1 - y;
		float distance1 = dx * dx + dy * dy;
		dx = x2 - x;
		dy = y2 - y;
		float distance2 = dx * dx + dy * dy;
		dx = x1 - x2;
		dy = y1 - y2;
		float dis = dx * dx + dy * dy;
		dx = y1 - y2;
		dy = x2 - x1;
		float distance = dx * x + dy * y + (x1 * y2 - x2 * y1);
		distance = distance * distance / (dx * dx + dy * dy);
		// By Pythagoras the far endpoint's squared distance minus the perpendicular squared is the
		// squared run along the line from the foot. If that exceeds the squared length, the foot
		// lies past the segment and the nearer endpoint is used. Example: point (3,0), segment
		// (0,0)-(1,0) gives 9-0>1, so the result is 4.
		if (Math.max(distance1, distance2) - distance > dis) {
			distance = Math.min(distance1, distance2);
		}
		return distance;
	}

	/***
	 * 获得点到矩形（4个顶点）的距离的平方，点在矩形内时返回0
	 * 
	 * @param x
	 * @param y
	 * @param point
	 * @return
	 */
	public static float getPoint2RectDis(float x, float y, float... point) {
		// point must hold at least 8 values: four corners in order around the rectangle, such as
		// the output of getRect. dis caches each corner's squared distance to (x,y).
		boolean isOut = false;
		float minDis = Float.MAX_VALUE;
		int i;
		for (i = 0; i < dis.length; i++) {
			float disX = point[i * 2] - x;
			float disY = point[i * 2 + 1] - y;
			dis[i] = disX * disX + disY * disY;
		}
		for (i = 0; i < dis.length; i++) {
			// Each pass tests the edge starting at corner i, so all four edges are covered.
			int temp = i;
			int t2 = temp < 3 ? temp + 1 : 0;
			float x1 = point[temp * 2];
			float y1 = point[temp * 2 + 1];
			float x2 = point[t2 * 2];
			float y2 = point[t2 * 2 + 1];
			float dis2 = x1 - x2;
			dis2 = dis2 * dis2;
			float dy = y1 - y2;
			dis2 += dy * dy;
			dy = y1 - y2;
			float dx = x2 - x1;
			float distance = dy * x + dx * y + (x1 * y2 - x2 * y1);
			distance = distance * distance / (dx * dx + dy * dy);
			// Same endpoint-versus-foot test as getPoint2SegmentDis, applied to one edge.
			if (Math.max(dis[temp], dis[t2]) - distance > dis2) {
				float min = Math.min(dis[temp], dis[t2]);
				minDis = Math.min(minDis, min);
				isOut = true;
			} else {
				minDis = Math.min(minDis, distance);
			}
		}
		// If no edge had its perpendicular foot past an end, the point is treated as
		// inside and 0 is returned.
		if (!isOut) {
			minDis = 0;
		}
		return minDis;
	}

	/***
	 * 传入的sdf需要在外部初始化好
	 * 
	 * @return
	 */
	public static String toTimeString(long time, SimpleDateFormat sdf) {
		// Reuses one shared Date, so the string must be built before another call changes it.
		date.setTime(time);
		return sdf.format(date);
	}

}
