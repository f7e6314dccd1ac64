// Stand-in for a Baidu map point of interest (com.baidu.mapapi.map.MapPoi): a type only.
package com.baidu.mapapi.map;

public class MapPoi {
}
