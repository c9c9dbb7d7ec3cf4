/*
 * Builds a file entry from the cursor's current row, choosing the item type from the MimeType
 * column: text containing image gives a PhotoItem, audio an AudioItem, video a VideoItem, and
 * anything else a plain FileItem. Each branch fills its media-specific columns, skipping SQL
 * NULLs, then hands the item to buildFileItem, which adds the columns every file shares and
 * returns it. All reads run inside one try, so any failure, including a number that will not
 * parse, makes buildItem log and return null.
 */
package com.briretec.cloud.core.list;

import android.text.TextUtils;
import android.util.Log;

import com.briretec.cloud.core.list.item.AudioItem;
import com.briretec.cloud.core.list.item.FileItem;
import com.briretec.cloud.core.list.item.PhotoItem;
import com.briretec.cloud.core.list.item.VideoItem;
import com.briretec.cloud.sdk.list.item.File;
import com.briretec.cloud.sdk.list.item.Item;

public class FileReader extends CursorItemList {
	
	@Override
	protected Item buildItem() {
		
		if ( cursor != null ) {
			
			try {
				// MimeType is read without a NULL check; TextUtils.isEmpty in each test below
				// treats a null or empty value alike, sending such a row to the plain FileItem
				// branch.
				String mimeType = cursor.getString(cursor.getColumnIndex("MimeType"));
				
				// Tests use contains, not a prefix match, and run in the order image, audio,
				// video, so the first match wins; for example video/mp4 fails the first two and
				// reaches the video branch.
				if (!TextUtils.isEmpty(mimeType) && mimeType.contains("image")){
					PhotoItem item = new PhotoItem();
					
					if (!cursor.isNull(cursor.getColumnIndex("CaptureDate"))) {
						item.setCapturedDate(cursor.getString(cursor.getColumnIndex("CaptureDate")));
		            }
					
					if (!cursor.isNull(cursor.getColumnIndex("Width"))) {
						// Width and Height are read as text and parsed, so 1920 becomes the int
						// 1920, while text that is not an integer throws NumberFormatException,
						// caught below so the whole row yields null.
						item.setWidth(Integer.parseInt(cursor.getString(cursor.getColumnIndex("Width"))));
		            }
					
					if (!cursor.isNull(cursor.getColumnIndex("Height"))) {
						item.setHeight(Integer.parseInt(cursor.getString(cursor.getColumnIndex("Height"))));
		            }
					
					if (!cursor.isNull(cursor.getColumnIndex("GeoLatitude"))) {
						// Coordinates are read as doubles and set only when present, so a photo
						// without location keeps the PhotoItem's initial values.
						item.setGeoLatitude(cursor.getDouble(cursor.getColumnIndex("GeoLatitude")));
		            }
					
					if (!cursor.isNull(cursor.getColumnIndex("GeoLongitude"))) {
						item.setGeoLongitude(cursor.getDouble(cursor.getColumnIndex("GeoLongitude")));
		            }
					
					if (!cursor.isNull(cursor.getColumnIndex("Orientation"))) {
						item.setOrientation(cursor.getInt(cursor.getColumnIndex("Orientation")));
		            }

					// Photo-specific fields are set first; buildFileItem then adds the common
					// columns to the same object.
					return buildFileItem(item);
				} else if (!TextUtils.isEmpty(mimeType) && mimeType.contains("audio")){
					AudioItem item = new AudioItem();
					
					if ( !cursor.isNull(cursor.getColumnIndex("Album"))) {
						item.setAlbum(cursor.getString(cursor.getColumnIndex("Album")));
					}
					
					if ( !cursor.isNull(cursor.getColumnIndex("Artist"))) {
						item.setArtist(cursor.getString(cursor.getColumnIndex("Artist")));
					}
					
					if ( !cursor.isNull(cursor.getColumnIndex("Genre"))) {
						item.setGenre(cursor.getString(cursor.getColumnIndex("Genre")));
					}
					
					if ( !cursor.isNull(cursor.getColumnIndex("AlbumArtist"))) {
						item.setAlbumArtist(cursor.getString(cursor.getColumnIndex("AlbumArtist")));
					}
					
					if ( !cursor.isNull(cursor.getColumnIndex("Year"))) {
						// Year, Compilation, Duration and Track are read as integers; Compilation
						// is passed on as an integer, not turned into a flag the way Favorite is.
						item.setYear(cursor.getInt(cursor.getColumnIndex("Year")));
					}
					
					if ( !cursor.isNull(cursor.getColumnIndex("Compilation"))) {
						item.setCompilation(cursor.getInt(cursor.getColumnIndex("Compilation")));
					}
					
					if ( !cursor.isNull(cursor.getColumnIndex("Duration"))) {
						item.setDuration(cursor.getInt(cursor.getColumnIndex("Duration")));
					}
					
					if ( !cursor.isNull(cursor.getColumnIndex("Title"))) {
						item.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
					}
					
					if ( !cursor.isNull(cursor.getColumnIndex("Track"))) {
						item.setTrack(cursor.getInt(cursor.getColumnIndex("Track")));
					}

					return buildFileItem(item);
					
				} else if(!TextUtils.isEmpty(mimeType) && mimeType.contains("video")){
					// Videos combine the photo columns, with Height and Width parsed from text the
					// same way, and the Duration, Album, Artist, Genre and Title columns also read
					// for audio.
					VideoItem item = new VideoItem();
					
					if ( !cursor.isNull(cursor.getColumnIndex("CaptureDate"))) {
						item.setCapturedDate(cursor.getString(cursor.getColumnIndex("CaptureDate")));
					}
					
					if (!cursor.isNull(cursor.getColumnIndex("Height"))) {
						item.setHeight(Integer.parseInt(cursor.getString(cursor.getColumnIndex("Height"))));
		            }
					
					if (!cursor.isNull(cursor.getColumnIndex("Width"))) {
						item.setWidth(Integer.parseInt(cursor.getString(cursor.getColumnIndex("Width"))));
		            }
					if (!cursor.isNull(cursor.getColumnIndex("Duration"))) {
						item.setDuration(cursor.getInt(cursor.getColumnIndex("Duration")));
		            }
					if (!cursor.isNull(cursor.getColumnIndex("Album"))) {
						item.setAlbum(cursor.getString(cursor.getColumnIndex("Album")));
		            }
					if (!cursor.isNull(cursor.getColumnIndex("Artist"))) {
						item.setArtist(cursor.getString(cursor.getColumnIndex("Artist")));
		            }
					if (!cursor.isNull(cursor.getColumnIndex("Genre"))) {
						item.setGenre(cursor.getString(cursor.getColumnIndex("Genre")));
		            }
					if (!cursor.isNull(cursor.getColumnIndex("Title"))) {
						item.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
		            }
					if (!cursor.isNull(cursor.getColumnIndex("Orientation"))) {
						item.setOrientation(cursor.getInt(cursor.getColumnIndex("Orientation")));
		            }
					if (!cursor.isNull(cursor.getColumnIndex("GeoLatitude"))) {
						item.setGeoLatitude(cursor.getDouble(cursor.getColumnIndex("GeoLatitude")));
		            }
					if (!cursor.isNull(cursor.getColumnIndex("GeoLongitude"))) {
						item.setGeoLongitude(cursor.getDouble(cursor.getColumnIndex("GeoLongitude")));
		            }

					return buildFileItem(item);
					
				} else {

					// With no matching type only the shared columns are filled.
					return buildFileItem(new FileItem());
				}

			} catch (Exception ex) {
				// Catches failures from the branches and from buildFileItem alike, so the row
				// produces null rather than a half-built item.
				Log.e("File List", "Cannot retrieve list item");
			}
		}

		return null;
	}

	/**
	 * Fills the columns common to every file on the item passed in and returns that same object;
	 * it reads the cursor without a null check, so callers must have checked it as buildItem does.
	 * Taking a FileItem and returning File lets the photo, audio and video items all pass through
	 * here.
	 */
	private File buildFileItem(FileItem item) {
		// name is the one column here copied without a NULL check.
		item.setName(cursor.getString(cursor.getColumnIndex("name")));
		
		if (!cursor.isNull(cursor.getColumnIndex("versionCreated"))) {
			item.setVersionCreated(cursor.getString(cursor.getColumnIndex("versionCreated")));
        }
		
		if (!cursor.isNull(cursor.getColumnIndex("MimeType"))) {
			item.setMimeType(cursor.getString(cursor.getColumnIndex("MimeType")));
        }
		
		if (!cursor.isNull(cursor.getColumnIndex("parentPath"))) {
			item.setParentPath(cursor.getString(cursor.getColumnIndex("parentPath")));
        }
		
		if (!cursor.isNull(cursor.getColumnIndex("size"))){
			// size is read as text and parsed with Long.parseLong, so values beyond the int range,
			// such as 3000000000, still fit; non-numeric text throws to buildItem's catch.
			item.setSize(Long.parseLong(cursor.getString(cursor.getColumnIndex("size"))));
		}
		
		if (!cursor.isNull(cursor.getColumnIndex("contentToken"))) {
			item.setContentToken(cursor.getString(cursor.getColumnIndex("contentToken")));
        }
		
		if (!cursor.isNull(cursor.getColumnIndex("checksum"))) {
			item.setChecksum(cursor.getString(cursor.getColumnIndex("checksum")));
        }	

		if (!cursor.isNull(cursor.getColumnIndex("version"))){
			item.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
		}

		if (!cursor.isNull(cursor.getColumnIndex("CreationDate"))) {
			item.setCreationDate(cursor.getString(cursor.getColumnIndex("CreationDate")));
        }
		
		if (!cursor.isNull(cursor.getColumnIndex("Favorite"))) {
			// Favorite is true only when the stored integer is exactly 1.
			item.setFavorite(cursor.getInt(cursor.getColumnIndex("Favorite")) == 1);
		}
		
		if (!cursor.isNull(cursor.getColumnIndex("LocationStreet"))) {
			// The Location columns are copied as text one by one; any that are NULL leave the
			// matching field unset.
			item.setLocationStreet(cursor.getString(cursor.getColumnIndex("LocationStreet")));
		}
		
		if (!cursor.isNull(cursor.getColumnIndex("LocationLocality"))) {
			item.setLocationLocality(cursor.getString(cursor.getColumnIndex("LocationLocality")));
		}
		
		if (!cursor.isNull(cursor.getColumnIndex("LocationCounty"))) {
			item.setLocationCounty(cursor.getString(cursor.getColumnIndex("LocationCounty")));
		}
		
		if (!cursor.isNull(cursor.getColumnIndex("LocationCountry"))) {
			item.setLocationCountry(cursor.getString(cursor.getColumnIndex("LocationCountry")));
		}
		
		if (!cursor.isNull(cursor.getColumnIndex("LocationRegion"))) {
			item.setLocationRegion(cursor.getString(cursor.getColumnIndex("LocationRegion")));
		}
		
		if (!cursor.isNull(cursor.getColumnIndex("LocationPostalCode"))) {
			item.setLocationPostalCode(cursor.getString(cursor.getColumnIndex("LocationPostalCode")));
		}
		
		if (!cursor.isNull(cursor.getColumnIndex("LocationCountryCode"))) {
			item.setLocationCountryCode(cursor.getString(cursor.getColumnIndex("LocationCountryCode")));
		}
		
		if (!cursor.isNull(cursor.getColumnIndex("ModificationDate"))) {
			item.setModificationDate(cursor.getString(cursor.getColumnIndex("ModificationDate")));
		}
		
		if (!cursor.isNull(cursor.getColumnIndex("Priority"))) {
			item.setPriority(cursor.getInt(cursor.getColumnIndex("Priority")));
		}
		
		if (!cursor.isNull(cursor.getColumnIndex("Source"))) {
			item.setSource(cursor.getString(cursor.getColumnIndex("Source")));
		}
		
		if (!cursor.isNull(cursor.getColumnIndex("Tags"))) {
			item.setTags(cursor.getString(cursor.getColumnIndex("Tags")));
		}
		
		if (!cursor.isNull(cursor.getColumnIndex("TimelineDate"))) {
			item.setTimelineDate(cursor.getString(cursor.getColumnIndex("TimelineDate")));
		}


		// The same object that came in goes back, now carrying both the branch-specific and the
		// shared fields.
		return item;
	}

}
