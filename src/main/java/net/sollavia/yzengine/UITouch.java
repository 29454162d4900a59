package net.sollavia.yzengine;

/**
 * Coordinates are stored as passed; IViewWindow flips y beforehand.
 */
final class UITouch {
	private int touchId;
	private float x, y;

	UITouch(int touchId, float x, float y){
		this.touchId = touchId;
		this.x = x;
		this.y = y;
	}

	public String toString(){
		return "touchID:"+ touchId +" X:"+ x +" Y:"+ y;
	}
}
