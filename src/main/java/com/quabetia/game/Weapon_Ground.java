/*
 * Holds one ground weapon's settings, starting from built-in defaults that loadxml overwrites from
 * a weapon's XML element. loadxml walks the element's direct children, matches each by tag name,
 * parses its text or attributes, fetches icon bitmaps through the screen's thread and hands the
 * ammo child to the ammo library. It returns 1 on success and 0 when the ammo library fails, after
 * calling free. free recycles both icons, so they must not be drawn afterwards.
 */
package com.quabetia.game;

import android.graphics.Bitmap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class Weapon_Ground {
	String					mName			= "";
	String					mIntro			= "Hurt:100\r\nSpeed:20km/s";		// weapon intro
	/**
	 * Default attack fields satisfy size = end − start (10 − (−20) = 30) and half = size / 2 = 15,
	 * but loadxml reads each one separately and never recomputes them.
	 */
	int						mOffsetPosition	= -25;				// weapon fire position offset
	float					mAttackRadius	= 80.0f;			// attack radius of sector
	float					mAttackRotateStart		= -20;		// rotate start angle
	float					mAttackRotateEnd		= 10.0f;	// rotate end angle
	float					mAttackRotateSize		= 30.0f;	// rotate total angle
	float					mAttackRotateHalf		= 15.0f;	// rotate half angle
	int						mAssaultType	= Weapon_Ground.ASSAULT_TYPE_SPOUT;
	int						mFireInterval	= 200;				// ms
	/**
	 * Created with the weapon, so free and loadxml can call it without a null check.
	 */
	WeaponAmmo_Ground		mAmmoLib		= new WeaponAmmo_Ground();
	Bitmap					mSmallICO		= null;
	Bitmap					mBigICO			= null;
	float					mUsePowerNum	= 10;
	/**
	 * Stays null unless the XML has an fshoot_multiple child.
	 */
	SHOOT_MULTIPLE			mShoot_Multiple	= null;			// ammo number and angles for multiple shoot

	// assault type list
	public static final int	ASSAULT_TYPE_SPOUT		= 0;
	public static final int	ASSAULT_TYPE_SHOOT		= 1;
	public static final int	ASSAULT_TYPE_SHOOT_TRACK		= 2;
	public static final int	ASSAULT_TYPE_SHOOT_MULTIPLE		= 3;	// and angle
	public static final int	ASSAULT_TYPE_SHOOT_TRACK_MULTIPLE	= 4;	// and tracked angle

//========================================== basic functions ========================================
	// destory recycling
	public void free()
	{
    	if ( mSmallICO != null )
    	{
    		// Recycling before nulling the references releases the pixel memory; the null checks
    		// let free run when no icon was loaded.
    		mSmallICO.recycle();
    	}
    	if ( mBigICO != null )
    	{
    		mBigICO.recycle();
    	}
		mSmallICO = null;
		mBigICO = null;
		mShoot_Multiple = null;
		mAmmoLib.free();
	}
	
		
	//========================================== load config ========================================
	// load config from XML config file
	public int loadxml(ScreenInfo mScreen, Element weaponElement )
	{
		Node node;
		NodeList childsNodes;
		
		// basic seek and init from XML file
		childsNodes = weaponElement.getChildNodes();
		// The element's own tag, not a child, becomes the name that Weapons_Lib.getWeapon(String)
		// matches against.
		mName = weaponElement.getNodeName();
		for(int j=0;j< childsNodes.getLength(); j++)
		{
			node = childsNodes.item(j);
			// Whitespace text and comment nodes between child elements are skipped here.
			if (node.getNodeType() == Node.ELEMENT_NODE)
			{	
				Element _Element = (Element) node;
	            if ( "fname".equals(_Element.getNodeName()) )
	            {
				}
	            else if ( "fdes".equals(_Element.getNodeName()) )
	            {
					// An empty element such as an fdes with no text has no first child, so
					// getNodeValue is called on null and throws.
					mIntro = _Element.getFirstChild().getNodeValue();
				}
	            else if ( "foffsetposition".equals(_Element.getNodeName()) )
	            {
					// A value that is not a whole number throws NumberFormatException and aborts
					// the whole load.
					mOffsetPosition = new Integer( _Element.getFirstChild().getNodeValue() ).intValue();
				}
	            else if ( "fattackradius".equals(_Element.getNodeName()) )
	            {
					mAttackRadius = new Float( _Element.getFirstChild().getNodeValue() ).floatValue();
				}
	            else if ( "fattackrotatestart".equals(_Element.getNodeName()) )
	            {
					mAttackRotateStart = new Float( _Element.getFirstChild().getNodeValue() ).floatValue();
				}
	            else if ( "fattackrotateend".equals(_Element.getNodeName()) )
	            {
					mAttackRotateEnd = new Float( _Element.getFirstChild().getNodeValue() ).floatValue();
				}
	            else if ( "fattackrotatesize".equals(_Element.getNodeName()) )
	            {
					mAttackRotateSize = new Float( _Element.getFirstChild().getNodeValue() ).floatValue();
				}
	            else if ( "fattackrotatehalf".equals(_Element.getNodeName()) )
	            {
					mAttackRotateHalf = new Float( _Element.getFirstChild().getNodeValue() ).floatValue();
				}
	            else if ( "fassaulttype".equals(_Element.getNodeName()) )
	            {
					mAssaultType = new Integer( _Element.getFirstChild().getNodeValue() ).intValue();
				}
	            else if ( "ffireinterval".equals(_Element.getNodeName()) )
	            {
					mFireInterval = new Integer( _Element.getFirstChild().getNodeValue() ).intValue();
				}
	            else if ( "fsmallICO".equals(_Element.getNodeName()) )
	            {
					mSmallICO = mScreen.mThread.getBitmap( _Element.getAttribute("frname") );
				}
	            else if ( "fbigICO".equals(_Element.getNodeName()) )
	            {
					mBigICO = mScreen.mThread.getBitmap( _Element.getAttribute("frname") );
				}
	            else if ( "fammolib".equals(_Element.getNodeName()) )
	            {
					// On failure, icons loaded by earlier children are recycled, and children
					// after fammolib are never read.
					if ( mAmmoLib.loadxml( mScreen , _Element ) != 1 )
					{
						free();
						return 0;
					}
				}
	            else if ( "fshoot_multiple".equals(_Element.getNodeName()) )
	            {
					// Starts from the defaults of 3 ammo at 30 degrees, then both attributes
					// overwrite them.
					mShoot_Multiple = new SHOOT_MULTIPLE();
					mShoot_Multiple.mAmmoNumber = new Integer( _Element.getAttribute("fammon_umber") ).intValue();
					mShoot_Multiple.mAngles = new Float( _Element.getAttribute("fangles") ).floatValue();
				}
	            else if ( "fusepowernum".equals(_Element.getNodeName()) )
	            {
					// Parsed as an Integer and widened to float, so a value like 12.5 throws
					// instead of loading.
					mUsePowerNum = new Integer( _Element.getFirstChild().getNodeValue() ).intValue();
				}
			}
        }
		
		// A failed ammo load returns 0 above, so the caller's success check rejects the weapon.
		return 1;
	}
	
	
	// class of multiple shoot in one time, default value is shoot 3 ammo with 30 degree angle
	class SHOOT_MULTIPLE
	{
		/**
		 * As an inner class, each instance is tied to the weapon that created it.
		 */
		int		mAmmoNumber = 3;
		float	mAngles		= 30;
	}

}
