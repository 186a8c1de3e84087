/*
 * Builds six GLSL ES fragment shader sources as strings in a static initializer and publishes them
 * as a list of named ShaderPreset values. Every source opens with the same preamble of uniforms
 * (uTime, uRes, uUser, uAi, uBass, uMid, uTreble, uBeat, uSpeaker, uWarm, uCool, and the uSpec and
 * uHist textures) and helpers. In it, spc() clamps x to 0.001..0.999 and reads the red channel of
 * uSpec's middle row. palette() picks a hue in 0–0.333 when uSpeaker is negative and in 0.5–0.78
 * otherwise, then blends toward it from a dark neutral by |uSpeaker|, so uSpeaker=0 gives the
 * neutral colour. amp() floors max(uUser,uAi) at 0.05, and flow() is -uSpeaker; each source passes
 * through TextUtil.prepare before toString.
 */
package app.ui.progress;

import java.util.List;

import shader.ShaderPreset;
import text.TextUtil;
import util.ArrayUtils;

/**
 * Abstract and holding only static members, so it works as a container and cannot be instantiated
 * directly.
 */
public abstract class VisualizerShaders {

	/**
	 * Assigned exactly once, at the end of the static block below. Every source in it declares the
	 * same uniforms, so one set of uniform values fits whichever preset is chosen.
	 */
	public static final List<ShaderPreset> presets;

	static {
		// Draws 31 stacked lines (i from NL=30 down to 0) that scroll upward by
		// fract(uTime*0.5*(1+flow()*0.4)); uSpeaker=-1 makes the factor 1.4, uSpeaker=1 makes it
		// 0.6. Each line's half-width hw = 0.5*pow(1-t^4, 0.35) shrinks with height: t=0.5 gives
		// about 0.489, t=1 gives 0. Displacement reads row p/32 of uHist, mirrored by abs(lx),
		// with an idle sine ripple that fades out as uUser+uAi reaches 1/6. Drawing high lines
		// first and clearing colour below each later, lower line hides the parts its raised peaks
		// cover.
		String spectrumBounce = TextUtil.prepare(
				"\nprecision highp float; varying vec2 v;\n"
				+ "uniform vec2 uRes; uniform float uTime;\n"
				+ "uniform float uUser,uAi,uBass,uMid,uTreble,uBeat,uSpeaker;\n"
				+ "uniform vec3 uWarm,uCool; uniform sampler2D uSpec; uniform sampler2D uHist;\n"
				+ "float spc(float x){ return texture2D(uSpec, vec2(clamp(x,0.001,0.999),0.5)).r; }\n"
				+ "vec3 hsv2rgb(vec3 c){ vec3 p=abs(fract(c.xxx+vec3(0.0,0.6667,0.3333))*6.0-3.0); return c.z*mix(vec3(1.0),clamp(p-1.0,0.0,1.0),c.y); }\n"
				+ "vec3 palette(){\n"
				+ "  float s=uSpeaker; vec3 neutral=vec3(0.10,0.13,0.20);\n"
				+ "  float uc=0.5+0.5*sin(uTime*0.20 + uBeat*0.7);\n"
				+ "  float userHue=mix(0.0,0.333,uc);\n"
				+ "  float ac=0.5+0.5*sin(uTime*0.17 + 1.7);\n"
				+ "  float aiHue=mix(0.5,0.78,ac);\n"
				+ "  float hue=s<0.0?userHue:aiHue;\n"
				+ "  vec3 base=hsv2rgb(vec3(hue,0.85,1.0));\n"
				+ "  return mix(neutral, base, abs(s)); }\n"
				+ "float amp(){ return max(max(uUser,uAi), 0.05); }\n"
				+ "float flow(){ return -uSpeaker; }\n"
				+ "#define NL 30\n"
				+ "void main(){\n"
				+ "  vec3 col = vec3(0.0); float a = 0.0;\n"
				+ "  float baseB = 0.03, spacing = 0.031;\n"
				+ "  float scont = uTime*0.5*(1.0+flow()*0.4);\n"
				+ "  float sf = fract(scont);\n"
				+ "  vec3 lc = palette()*1.4 + vec3(0.05,0.06,0.07);\n"
				+ "  for(int i=NL;i>=0;i--){\n"
				+ "    float p = float(i) + sf;\n"
				+ "    float baseY = baseB + p*spacing;\n"
				+ "    float t = clamp((baseY-baseB)/(spacing*float(NL)), 0.0, 1.0);\n"
				+ "    float hw = 0.5*pow(max(0.0, 1.0 - pow(t, 4.0)), 0.35);\n"
				+ "    if(hw > 0.004){\n"
				+ "      float lx = (v.x-0.5)/hw;\n"
				+ "      if(abs(lx) <= 1.0){\n"
				+ "        float histT = clamp(p/float(NL+2), 0.0, 0.985);\n"
				+ "        float sx = abs(lx);\n"
				+ "        float w = texture2D(uHist, vec2(sx, histT)).r;\n"
				+ "        float idle = (0.5+0.5*sin(lx*4.0 + p*0.7 + uTime*1.6)) * 0.10 * (1.0 - min(1.0,(uUser+uAi)*6.0));\n"
				+ "        w = max(w*0.9, idle);\n"
				+ "        float ef = clamp((1.0-abs(lx))/0.16, 0.0, 1.0);\n"
				+ "        float disp = w*ef*spacing*7.0*(0.55+amp()*0.85)*(0.35+0.65*hw*2.0);\n"
				+ "        float lineY = baseY + disp;\n"
				+ "        if(v.y < lineY){ col = vec3(0.0); a = 0.0; }\n"
				+ "        float d = abs(v.y - lineY);\n"
				+ "        float stroke = smoothstep(0.0034,0.0008,d) * ef;\n"
				+ "        float bright = 1.0 - t*0.5;\n"
				+ "        float peak = stroke*smoothstep(0.3,0.8,w)*0.5*amp();\n"
				+ "        col = mix(col, lc*bright, stroke) + vec3(1.0)*peak;\n"
				+ "        a = max(a, max(stroke, peak));\n"
				+ "      }\n"
				+ "    }\n"
				+ "  }\n"
				+ "  gl_FragColor = vec4(col, a);\n"
				+ "}\n").toString();
		// Mirrors the spectrum around the centre (xm is 0 at the centre and 1 at both edges) and
		// fills every pixel below top = 0.9*h + 0.05, where h = pow(spc(xm), 0.8)*(0.30 +
		// amp()*1.5). A reflection half that tall hangs from the upper edge at quarter strength:
		// with top=0.5 it covers v.y from 0.75 up. The crest is a glow 0.02 wide on each side, and
		// uBeat brightens only the filled part.
		String spectrumFilled = TextUtil.prepare(
				"\nprecision highp float; varying vec2 v;\n"
				+ "uniform vec2 uRes; uniform float uTime;\n"
				+ "uniform float uUser,uAi,uBass,uMid,uTreble,uBeat,uSpeaker;\n"
				+ "uniform vec3 uWarm,uCool; uniform sampler2D uSpec; uniform sampler2D uHist;\n"
				+ "float spc(float x){ return texture2D(uSpec, vec2(clamp(x,0.001,0.999),0.5)).r; }\n"
				+ "vec3 hsv2rgb(vec3 c){ vec3 p=abs(fract(c.xxx+vec3(0.0,0.6667,0.3333))*6.0-3.0); return c.z*mix(vec3(1.0),clamp(p-1.0,0.0,1.0),c.y); }\n"
				+ "vec3 palette(){\n"
				+ "  float s=uSpeaker; vec3 neutral=vec3(0.10,0.13,0.20);\n"
				+ "  float uc=0.5+0.5*sin(uTime*0.20 + uBeat*0.7);\n"
				+ "  float userHue=mix(0.0,0.333,uc);\n"
				+ "  float ac=0.5+0.5*sin(uTime*0.17 + 1.7);\n"
				+ "  float aiHue=mix(0.5,0.78,ac);\n"
				+ "  float hue=s<0.0?userHue:aiHue;\n"
				+ "  vec3 base=hsv2rgb(vec3(hue,0.85,1.0));\n"
				+ "  return mix(neutral, base, abs(s)); }\n"
				+ "float amp(){ return max(max(uUser,uAi), 0.05); }\n"
				+ "float flow(){ return -uSpeaker; }\n"
				+ "void main(){\n"
				+ "  float xm = abs(v.x-0.5)*2.0;\n"
				+ "  float h = pow(spc(xm),0.8)*(0.30+amp()*1.5);\n"
				+ "  float top = h*0.9+0.05;\n"
				+ "  float fill = step(v.y, top);\n"
				+ "  float edge = smoothstep(0.02,0.0,abs(v.y-top));\n"
				+ "  float refl = step(1.0-v.y, top*0.5)*0.25;\n"
				+ "  vec3 col = palette()*(0.28+fill*1.25+refl) + vec3(1.0)*edge*0.6;\n"
				+ "  col += vec3(1.0)*uBeat*fill*0.15;\n"
				+ "  gl_FragColor = vec4(col,1.0);\n"
				+ "}\n").toString();
		// Maps the aspect-corrected distance r to depth 1/r; the +0.04 keeps depth finite at the
		// centre, at most 25. Rings come from fract(depth*0.5 - z) with z = uTime*0.30*(1+flow()),
		// so uSpeaker=1 freezes them and uSpeaker=-1 doubles their speed. The spectrum is read by
		// angle, abs(ang)/π*0.72, so the halves above and below the horizontal axis show the same
		// bins and only coordinates 0 to 0.72 are used.
		String spectrumTunnel = TextUtil.prepare(
				"\nprecision highp float; varying vec2 v;\n"
				+ "uniform vec2 uRes; uniform float uTime;\n"
				+ "uniform float uUser,uAi,uBass,uMid,uTreble,uBeat,uSpeaker;\n"
				+ "uniform vec3 uWarm,uCool; uniform sampler2D uSpec; uniform sampler2D uHist;\n"
				+ "float spc(float x){ return texture2D(uSpec, vec2(clamp(x,0.001,0.999),0.5)).r; }\n"
				+ "vec3 hsv2rgb(vec3 c){ vec3 p=abs(fract(c.xxx+vec3(0.0,0.6667,0.3333))*6.0-3.0); return c.z*mix(vec3(1.0),clamp(p-1.0,0.0,1.0),c.y); }\n"
				+ "vec3 palette(){\n"
				+ "  float s=uSpeaker; vec3 neutral=vec3(0.10,0.13,0.20);\n"
				+ "  float uc=0.5+0.5*sin(uTime*0.20 + uBeat*0.7);\n"
				+ "  float userHue=mix(0.0,0.333,uc);\n"
				+ "  float ac=0.5+0.5*sin(uTime*0.17 + 1.7);\n"
				+ "  float aiHue=mix(0.5,0.78,ac);\n"
				+ "  float hue=s<0.0?userHue:aiHue;\n"
				+ "  vec3 base=hsv2rgb(vec3(hue,0.85,1.0));\n"
				+ "  return mix(neutral, base, abs(s)); }\n"
				+ "float amp(){ return max(max(uUser,uAi), 0.05); }\n"
				+ "float flow(){ return -uSpeaker; }\n"
				+ "void main(){\n"
				+ "  vec2 q=(v-0.5); q.x*=uRes.x/uRes.y;\n"
				+ "  float r=length(q)+0.04; float ang=atan(q.y,q.x);\n"
				+ "  float depth=1.0/r;\n"
				+ "  float z=uTime*0.30*(1.0+flow());\n"
				+ "  float s=spc(abs(ang)/3.1415927*0.72);\n"
				+ "  float ring=fract(depth*0.5 - z);\n"
				+ "  float pat=smoothstep(0.42,0.5,ring)*s;\n"
				+ "  float glow=(0.2+s*1.6)*depth*0.14;\n"
				+ "  vec3 col=palette()*glow + vec3(1.0)*pat*amp()*0.5;\n"
				+ "  col += palette()*uBeat*0.2*depth*0.1;\n"
				+ "  gl_FragColor=vec4(col,1.0);\n"
				+ "}\n").toString();
		// Same ring motion as the round tunnel, but r is the larger of the two aspect-corrected
		// offsets, so lines of equal depth form rectangles. The spectrum coordinate
		// fract((q.x-q.y)*0.7+0.5) is 0.5 along the diagonals, where q.x equals q.y, and moves
		// away from it on either side, wrapping past 1.
		String rectTunnel = TextUtil.prepare(
				"\nprecision highp float; varying vec2 v;\n"
				+ "uniform vec2 uRes; uniform float uTime;\n"
				+ "uniform float uUser,uAi,uBass,uMid,uTreble,uBeat,uSpeaker;\n"
				+ "uniform vec3 uWarm,uCool; uniform sampler2D uSpec; uniform sampler2D uHist;\n"
				+ "float spc(float x){ return texture2D(uSpec, vec2(clamp(x,0.001,0.999),0.5)).r; }\n"
				+ "vec3 hsv2rgb(vec3 c){ vec3 p=abs(fract(c.xxx+vec3(0.0,0.6667,0.3333))*6.0-3.0); return c.z*mix(vec3(1.0),clamp(p-1.0,0.0,1.0),c.y); }\n"
				+ "vec3 palette(){\n"
				+ "  float s=uSpeaker; vec3 neutral=vec3(0.10,0.13,0.20);\n"
				+ "  float uc=0.5+0.5*sin(uTime*0.20 + uBeat*0.7);\n"
				+ "  float userHue=mix(0.0,0.333,uc);\n"
				+ "  float ac=0.5+0.5*sin(uTime*0.17 + 1.7);\n"
				+ "  float aiHue=mix(0.5,0.78,ac);\n"
				+ "  float hue=s<0.0?userHue:aiHue;\n"
				+ "  vec3 base=hsv2rgb(vec3(hue,0.85,1.0));\n"
				+ "  return mix(neutral, base, abs(s)); }\n"
				+ "float amp(){ return max(max(uUser,uAi), 0.05); }\n"
				+ "float flow(){ return -uSpeaker; }\n"
				+ "void main(){\n"
				+ "  vec2 q=abs(v-0.5)*vec2(uRes.x/uRes.y,1.0);\n"
				+ "  float r=max(q.x,q.y)+0.04;\n"
				+ "  float depth=1.0/r;\n"
				+ "  float z=uTime*0.30*(1.0+flow());\n"
				+ "  float s=spc(fract((q.x-q.y)*0.7+0.5));\n"
				+ "  float ring=fract(depth*0.5 - z);\n"
				+ "  float pat=smoothstep(0.42,0.5,ring)*s;\n"
				+ "  float glow=(0.2+s*1.5)*depth*0.13;\n"
				+ "  vec3 col=palette()*glow + vec3(1.0)*pat*amp()*0.5;\n"
				+ "  gl_FragColor=vec4(col,1.0);\n"
				+ "}\n").toString();
		// Blends the round distance length(c) with the square distance max(|c.x|,|c.y|) by m,
		// which swings with sin(uTime*0.4) and is pushed toward the square by uMid before clamping
		// to 0..1: m=0 gives circles, m=1 squares. The spectrum index is the first-quadrant angle
		// scaled to 0..1, times 0.72, plus up to 0.1 from m, so the sampled bins slide as the
		// shape morphs.
		String morphTunnel = TextUtil.prepare(
				"\nprecision highp float; varying vec2 v;\n"
				+ "uniform vec2 uRes; uniform float uTime;\n"
				+ "uniform float uUser,uAi,uBass,uMid,uTreble,uBeat,uSpeaker;\n"
				+ "uniform vec3 uWarm,uCool; uniform sampler2D uSpec; uniform sampler2D uHist;\n"
				+ "float spc(float x){ return texture2D(uSpec, vec2(clamp(x,0.001,0.999),0.5)).r; }\n"
				+ "vec3 hsv2rgb(vec3 c){ vec3 p=abs(fract(c.xxx+vec3(0.0,0.6667,0.3333))*6.0-3.0); return c.z*mix(vec3(1.0),clamp(p-1.0,0.0,1.0),c.y); }\n"
				+ "vec3 palette(){\n"
				+ "  float s=uSpeaker; vec3 neutral=vec3(0.10,0.13,0.20);\n"
				+ "  float uc=0.5+0.5*sin(uTime*0.20 + uBeat*0.7);\n"
				+ "  float userHue=mix(0.0,0.333,uc);\n"
				+ "  float ac=0.5+0.5*sin(uTime*0.17 + 1.7);\n"
				+ "  float aiHue=mix(0.5,0.78,ac);\n"
				+ "  float hue=s<0.0?userHue:aiHue;\n"
				+ "  vec3 base=hsv2rgb(vec3(hue,0.85,1.0));\n"
				+ "  return mix(neutral, base, abs(s)); }\n"
				+ "float amp(){ return max(max(uUser,uAi), 0.05); }\n"
				+ "float flow(){ return -uSpeaker; }\n"
				+ "void main(){\n"
				+ "  vec2 c=(v-0.5); c.x*=uRes.x/uRes.y;\n"
				+ "  float m=clamp(0.5+0.5*sin(uTime*0.4)+uMid*0.5,0.0,1.0);\n"
				+ "  float rc=length(c); float rb=max(abs(c.x),abs(c.y));\n"
				+ "  float r=mix(rc,rb,m)+0.04;\n"
				+ "  float ang=atan(c.y,c.x);\n"
				+ "  float depth=1.0/r;\n"
				+ "  float z=uTime*0.28*(1.0+flow());\n"
				+ "  float s=spc(atan(abs(c.y),abs(c.x))/1.5707963*0.72 + m*0.1);\n"
				+ "  float ring=fract(depth*0.5 - z);\n"
				+ "  float pat=smoothstep(0.4,0.5,ring)*s;\n"
				+ "  float glow=(0.2+s*1.6)*depth*0.14;\n"
				+ "  vec3 col=palette()*glow + vec3(1.0)*pat*amp()*0.5;\n"
				+ "  gl_FragColor=vec4(col,1.0);\n"
				+ "}\n").toString();
		// Renders a sphere of radius 0.40 in aspect-corrected units; pixels outside it get
		// vec4(0). Inside, zc = sqrt(R²-|c|²) gives front and back surface points, scaled to the
		// unit sphere and rotated by M, whose spin, tilt, precession and roll all move with uTime.
		// lines() draws two opposite-wound bands of three strands, the upper sized by uUser and
		// the lower by uAi, with strand width from 0.015 at silence to 0.06 at level 1. spirals()
		// wraps the longitude gap with atan(sin,cos) and scales it by cos(lat), floored at 0.12.
		// The back face adds at 0.42 strength.
		String sphere = TextUtil.prepare(
				"\nprecision highp float; varying vec2 v;\n"
				+ "uniform vec2 uRes; uniform float uTime;\n"
				+ "uniform float uUser,uAi,uBass,uMid,uTreble,uBeat,uSpeaker;\n"
				+ "uniform vec3 uWarm,uCool; uniform sampler2D uSpec; uniform sampler2D uHist;\n"
				+ "float spc(float x){ return texture2D(uSpec, vec2(clamp(x,0.001,0.999),0.5)).r; }\n"
				+ "vec3 hsv2rgb(vec3 c){ vec3 p=abs(fract(c.xxx+vec3(0.0,0.6667,0.3333))*6.0-3.0); return c.z*mix(vec3(1.0),clamp(p-1.0,0.0,1.0),c.y); }\n"
				+ "vec3 palette(){\n"
				+ "  float s=uSpeaker; vec3 neutral=vec3(0.10,0.13,0.20);\n"
				+ "  float uc=0.5+0.5*sin(uTime*0.20 + uBeat*0.7);\n"
				+ "  float userHue=mix(0.0,0.333,uc);\n"
				+ "  float ac=0.5+0.5*sin(uTime*0.17 + 1.7);\n"
				+ "  float aiHue=mix(0.5,0.78,ac);\n"
				+ "  float hue=s<0.0?userHue:aiHue;\n"
				+ "  vec3 base=hsv2rgb(vec3(hue,0.85,1.0));\n"
				+ "  return mix(neutral, base, abs(s)); }\n"
				+ "float amp(){ return max(max(uUser,uAi), 0.05); }\n"
				+ "float flow(){ return -uSpeaker; }\n"
				+ "mat3 rx(float a){float s=sin(a),c=cos(a);return mat3(1.,0.,0., 0.,c,s, 0.,-s,c);}\n"
				+ "mat3 ry(float a){float s=sin(a),c=cos(a);return mat3(c,0.,-s, 0.,1.,0., s,0.,c);}\n"
				+ "mat3 rz(float a){float s=sin(a),c=cos(a);return mat3(c,s,0., -s,c,0., 0.,0.,1.);}\n"
				// distance to the nearest of STR evenly spaced spiral strands
				+ "#define STR 3\n"
				+ "float spirals(float lat, float lon, float turns, float phase){\n"
				+ "  float best = 6.2831853;\n"
				+ "  for(int k=0;k<STR;k++){\n"
				+ "    float ph = phase + float(k)*(6.2831853/float(STR));\n"
				+ "    float d = atan(sin(lon-(lat*turns+ph)), cos(lon-(lat*turns+ph)));\n"
				+ "    best = min(best, abs(d));\n"
				+ "  }\n"
				+ "  return best * max(0.12, cos(lat));\n"
				+ "}\n"
				// two counter-wound spiral bands; each one's width and wiggle
				// grow with its own track level (user / AI)
				+ "vec4 lines(vec3 pl, float dim, vec3 warm, vec3 cool){\n"
				+ "  float lat = asin(clamp(pl.y,-1.0,1.0));\n"
				+ "  float lon = atan(pl.x, pl.z);\n"
				+ "  float uL = clamp(uUser,0.0,1.0), aL = clamp(uAi,0.0,1.0);\n"
				// ---- upper band: user level ----
				+ "  float sA = 1.5 - lat;\n"
				+ "  float envWA = smoothstep(0.1,0.6,sA) * (1.0 - smoothstep(2.2,3.1,sA));\n"
				+ "  float phA = sA*6.0 - uTime*3.0;\n"
				+ "  float wigA = sin(phA) * (0.16 + uL*0.34) * envWA;\n"
				+ "  float dA = spirals(lat, lon, 12.0, uTime*0.6 + wigA);\n"
				+ "  float wA = 0.015 + uL*0.045;\n"
				+ "  float coreA = smoothstep(wA, wA*0.25, dA);\n"
				+ "  float glowA = smoothstep(wA*5.0, 0.0, dA)*0.35;\n"
				+ "  float pulseA = 1.0 + (0.5+0.5*sin(phA))*envWA*1.1;\n"
				+ "  float lineA = (coreA+glowA)*smoothstep(-1.7, 1.4, lat)*pulseA;\n"
				// ---- lower band: AI level, opposite winding and spin ----
				+ "  float sB = 1.5 + lat;\n"
				+ "  float envWB = smoothstep(0.1,0.6,sB) * (1.0 - smoothstep(2.2,3.1,sB));\n"
				+ "  float phB = sB*6.0 - uTime*3.0;\n"
				+ "  float wigB = sin(phB) * (0.16 + aL*0.34) * envWB;\n"
				+ "  float dB = spirals(lat, lon, -12.0, -uTime*0.6 + wigB);\n"
				+ "  float wB = 0.015 + aL*0.045;\n"
				+ "  float coreB = smoothstep(wB, wB*0.25, dB);\n"
				+ "  float glowB = smoothstep(wB*5.0, 0.0, dB)*0.35;\n"
				+ "  float pulseB = 1.0 + (0.5+0.5*sin(phB))*envWB*1.1;\n"
				+ "  float lineB = (coreB+glowB)*smoothstep(1.7, -1.4, lat)*pulseB;\n"
				+ "  vec3 col = warm*(0.8+uL*1.1)*lineA + cool*(0.8+aL*1.1)*lineB;\n"
				+ "  col += vec3(1.0)*(coreA*uL + coreB*aL)*0.5;\n"
				+ "  float a = max(lineA, lineB);\n"
				+ "  return vec4(col*dim, a*dim);\n"
				+ "}\n"
				+ "void main(){\n"
				+ "  vec2 c = v - 0.5; c.x *= uRes.x/uRes.y;\n"
				+ "  float R = 0.40;\n"
				+ "  float rr2 = dot(c,c);\n"
				+ "  if(rr2 > R*R){ gl_FragColor = vec4(0.0); return; }\n"
				+ "  float zc = sqrt(R*R - rr2);\n"
				+ "  float spin = uTime*0.30;\n"
				+ "  float prec = uTime*0.12;\n"
				+ "  float tilt = 0.85 + 0.12*sin(uTime*0.05);\n"
				+ "  float roll = 0.35 + uTime*0.04;\n"
				+ "  mat3 M = ry(-spin)*rx(-tilt)*ry(-prec)*rz(-roll);\n"
				+ "  vec3 plf = M*(vec3(c.x, c.y,  zc)/R);\n"
				+ "  vec3 plb = M*(vec3(c.x, c.y, -zc)/R);\n"
				// themeless palette: drifting warm (user) / cool (ai) gradients
				+ "  vec3 warm = hsv2rgb(vec3(mix(0.0,0.13,0.5+0.5*sin(uTime*0.2)),0.9,1.0));\n"
				+ "  vec3 cool = hsv2rgb(vec3(mix(0.46,0.72,0.5+0.5*sin(uTime*0.17+1.7)),0.9,1.0));\n"
				+ "  vec4 cf = lines(plf, 1.0, warm, cool);\n"
				+ "  vec4 cb = lines(plb, 0.42, warm, cool);\n"
				+ "  vec3 col = cf.rgb + cb.rgb;\n"
				+ "  float a = clamp(cf.a + cb.a, 0.0, 1.0);\n"
				+ "  gl_FragColor = vec4(col, a);\n"
				+ "}\n").toString();
		// Wraps the six sources in presets, each with a number and display name; Sphere sits
		// second in the array although its number, 85, is the largest.
		presets = ArrayUtils.toList(new ShaderPreset[] {
				new ShaderPreset(80, "Spectrum Bounce", spectrumBounce),
				new ShaderPreset(85, "Sphere", sphere),
				new ShaderPreset(81, "Spectrum Filled", spectrumFilled),
				new ShaderPreset(82, "Spectrum Tunnel", spectrumTunnel),
				new ShaderPreset(83, "Rect Tunnel", rectTunnel),
				new ShaderPreset(84, "Morph Tunnel", morphTunnel)
		});
	}

}
