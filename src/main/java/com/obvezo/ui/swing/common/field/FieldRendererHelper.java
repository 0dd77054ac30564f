package com.obvezo.ui.swing.common.field;

import com.obvezo.copyright.Copyright;
import com.obvezo.framework.common.data.MeasurementType;
import com.obvezo.framework.common.data.RoleType;
import com.obvezo.framework.common.data.StorageType;
import com.obvezo.framework.ui.swing.SwingResourceProvider;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * A set of common functions and definitions used for rendering fields.
 *
 */
@Copyright
public class FieldRendererHelper implements ImageObserver{
	public static final String COMBINED_PREFIX = "FieldType.";
	public static final String STORAGE_PREFIX = "StorageType.";
	public static final String MEASUREMENT_PREFIX = "MeasurementType.";
	public static final String ROLE_PREFIX = "RoleType.";


	private static FieldRendererHelper instance;

	private List<String> combinedResources = Arrays.asList(
			new String[] {
					"continuous.date",
					"continuous.time",
					"continuous.timestamp",
					"ordinal.string",
					"ordinal.date",
					"ordinal.time",
					"ordinal.timestamp",
					"nominal.string",
					"nominal.date",
					"nominal.time",
					"nominal.timestamp",
					"discrete.string",
					"flag.string",
					"flag.integer",
	});


	private FieldRendererHelper() {

	}

	/**
	 * This lazy singleton is not synchronized, so concurrent first calls may create more than one
	 * instance. It assumes use on a single thread such as the EDT.
	 */
	public static FieldRendererHelper getInstance() {
		if(instance == null) {
			instance = new FieldRendererHelper();
		}

		return instance;
	}

	public String getFieldTypeResourceKey(MeasurementType measType, StorageType storageType) {

		// If either type is missing, the key for MeasurementType.unknown is used.
		if(measType == null || storageType == null) {
			return getMeasurementTypeKey(MeasurementType.unknown);
		}

		// The key is built from the enums' toString values, e.g. "nominal.string". Only pairs in
		// combinedResources get a FieldType.-prefixed key; any other pair falls back to the
		// measurement-only key.
		String key = (measType+"."+storageType);

		if(combinedResources.contains(key)) {
			return COMBINED_PREFIX + key;
		} else {
			return getMeasurementTypeKey(measType);
		}

	}

	public String getStorageTypeKey(StorageType storageType) {
		return STORAGE_PREFIX+storageType;
	}

	public String getMeasurementTypeKey(MeasurementType measType) {
		return MEASUREMENT_PREFIX+measType;
	}

	public String getRoleTypeKey(RoleType roleType) {
    	return ROLE_PREFIX + roleType;
	}

	/**
	 * Creates an image which contains the watermark image for the specified
	 * measurement types.
	 *
	 * @param resourceProvider the resource provider which contains the resources for the specified measures.
	 * @param measures the sorted list of measurements for which to create an image in sorted order.
	 *
	 * @return an image with all the watermark images required or null if there is none applicable.
	 */
	public BufferedImage getMeasuresWatermarkImage(SwingResourceProvider resourceProvider, List<MeasurementType> measures){
		BufferedImage resultImage = null;

		int iconHeight = 0;
		int iconWidth = 0;
		ArrayList<Image> iconImages = new ArrayList<Image>();

		for(MeasurementType meas : measures){
			URL url = resourceProvider.getImageURL(getMeasurementTypeKey(meas));
			if(url != null){
				ImageIcon icon = new ImageIcon(url);
				iconImages.add(icon.getImage());
				// Width and height come from the last icon loaded, so all icons are assumed to be
				// the same size.
				iconWidth = icon.getIconWidth();
				iconHeight = icon.getIconHeight();
			}
		}

		if(iconImages.size() > 0){
			// Each icon takes its width plus a 2px gap. Three 16px icons give a 54px-wide image.
			Dimension imageSize = new Dimension((iconWidth+2) * iconImages.size(), iconHeight);

			resultImage = new BufferedImage(imageSize.width, imageSize.height, BufferedImage.TYPE_INT_ARGB_PRE);

			Graphics2D gc = (Graphics2D)resultImage.getGraphics();

			int iconCount = 0;
			for(Image iconImage : iconImages){
				// SRC at 0.5 alpha replaces the destination pixels with half-transparent copies,
				// which gives the watermark look.
				gc.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, 0.5f));
				gc.drawImage(iconImage, iconCount * (iconWidth+2), 0, iconWidth, iconHeight, this);
				iconCount++;
			}
			gc.dispose();
		}

		return resultImage;
	}

	/**
	 * Returning false tells AWT that no further updates for the image are needed.
	 */
	public boolean imageUpdate(Image img, int infoflags, int x, int y,
			int width, int height) {
		//We aren't doing any async loads so this isn't required.
		return false;
	}

}
